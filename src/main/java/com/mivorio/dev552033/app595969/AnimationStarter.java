/*
 * Runnable that starts an animation on a view, holding the view weakly so that a pending task does
 * not keep the view alive.
 */
package com.mivorio.dev552033.app595969;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

 @Override
 public final void run() {
  View view = viewRef.get();
  if (view != null && animation != null) {
   // A view that is GONE is skipped, as is a view that has been collected or a null animation.
   if (view.getVisibility() != View.GONE) {
    view.startAnimation(animation);
   }
  }
 }
}
