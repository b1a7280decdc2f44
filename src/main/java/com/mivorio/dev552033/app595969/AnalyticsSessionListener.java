/*
 * Implements b with a callback that passes the package name to a.a under package_name, then passes
 * app_launch with a map holding the same pair.
 */
package com.mivorio.dev552033.app595969;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AnalyticsSessionListener
 implements com.flurry.android.b
{

    AnalyticsSessionListener()
    {
    }

    @Override
    public final void a()
    {
        a.a("package_name", "com.mivorio.dev552033.app595969");
        Map<String, String> map = new HashMap<String, String>();
        map.put("package_name", "com.mivorio.dev552033.app595969");
        a.a("app_launch", map);
    }
}
