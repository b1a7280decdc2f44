/*
 * Opens the store page named by a string resource in whichever market the device uses: the Amazon
 * store, an alternate market, or Google Play. Each route hands DeviceUtils.openMarketLink a
 * primary link and a fallback.
 */
package com.mivorio.dev552033.app595969;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market99215 {
	public void runIntent(final Context context) {

		Context appContext = context.getApplicationContext();
		Resources resources = appContext.getResources();
		String linkUri = resources.getString(R.string.Market99215_sublink);

		if (DeviceUtils.isAmazonMarket()) {
			String amazonId = DeviceUtils.getAmazonAppId(linkUri);
			// An empty Amazon id shows a toast and opens nothing.
			if (amazonId.length() > 0) {
				String amazonLink = "amzn://apps/" + amazonId;
				String amazonBackup = "http://www.amazon.com/gp/mas/dl/" + amazonId;
				DeviceUtils.openMarketLink(context, amazonLink, amazonBackup);
			}
			else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
		else if (DeviceUtils.isAlternateMarket()) {
			String marketLink = DeviceUtils.getAlternateMarketLink(context, linkUri);

			// A null or empty alternate link is ignored without any message.
			if ((marketLink != null) && (!marketLink.equals(""))) {
				DeviceUtils.openMarketLink(context, marketLink, marketLink);
			}
		}
		else {
			// It's the Google Play market
			String marketLink;
			String webBackup;

			// The resource value is appended to the market scheme. The web fallback keeps
			// "details?" and "developer?" values under the apps path over http, sends "dev?"
			// values under the apps path over https, and puts anything else directly under the
			// store path.
			marketLink = "market://" + linkUri;

			if ((linkUri.startsWith("details?")) || (linkUri.startsWith("developer?"))) {
				webBackup = "http://play.google.com/store/apps/" + linkUri;
			}
			else if (linkUri.startsWith("dev?")) {
				webBackup = "https://play.google.com/store/apps/" + linkUri;
			}
			else {
				webBackup = "http://play.google.com/store/" + linkUri;
			}

			DeviceUtils.openMarketLink(context, marketLink, webBackup);
		}
		

	}
}
