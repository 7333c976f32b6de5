package compat;

import android.graphics.Insets;
import android.os.CancellationSignal;
import android.os.ext.SdkExtensions;
import android.util.CloseGuard;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;

public abstract class PlatformApi {
   public static int extensionVersion() {
      // Reads the extension version for SDK level 30.
      return SdkExtensions.getExtensionVersion(30);
   }

   public static CloseGuard newCloseGuard() {
      return new CloseGuard();
   }

   public static WindowInsetsAnimationControlListener toInsetsAnimationListener(Object listener) {
      // Throws ClassCastException when listener is not a WindowInsetsAnimationControlListener;
      // null passes through.
      return (WindowInsetsAnimationControlListener)listener;
   }

   public static void setInsetsAndAlpha(WindowInsetsAnimationController controller, Insets insets) {
      // Alpha is fixed at fully opaque and the animation fraction at 0.
      controller.setInsetsAndAlpha(insets, 1.0F, 0.0F);
   }

   public static void controlInsetsAnimation(WindowInsetsController controller, int types, CancellationSignal cancellationSignal, WindowInsetsAnimationControlListener listener) {
      controller.controlWindowInsetsAnimation(types, -1L, null, cancellationSignal, listener);
   }
}
