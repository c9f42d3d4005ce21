/*
 * Robolectric shadow that replaces Toast.makeText so a test toast carries the platform's text
 * view, fetched from the hidden ToastPresenter.getTextToastView by reflection, then given the text
 * and duration as the real method would.
 */
package com.priroto.consumer;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Gives Toast.makeText the text view that a phone gives, which MyToast and the settings read. */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {
  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    Toast toast = new Toast(context);
    toast.setView(ReflectionHelpers.<View>callStaticMethod(
        ReflectionHelpers.loadClass(Toast.class.getClassLoader(), "android.widget.ToastPresenter"),
        "getTextToastView", ClassParameter.from(Context.class, context),
        ClassParameter.from(CharSequence.class, text)));
    // A null text skips setText and keeps the view as the presenter built it.
    if (text != null) {
      toast.setText(text);
    }
    toast.setDuration(duration);
    return toast;
  }
}
