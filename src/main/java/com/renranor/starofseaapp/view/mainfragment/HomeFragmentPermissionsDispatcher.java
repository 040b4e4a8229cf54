/*
 * Controls the camera-permission flow for HomeFragment. showCameraWithCheck opens the scanner at
 * once if the permission is held. Otherwise it either shows the fragment's rationale dialog or
 * asks the system directly. The fragment must forward its permission results to
 * onRequestPermissionsResult with the same request code, which then opens the scanner or reports a
 * permanent denial.
 */
package com.renranor.starofseaapp.view.mainfragment;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
  /**
   * Must match the code passed to requestPermissions in both places so that
   * onRequestPermissionsResult recognizes the answer.
   */
  private static final int REQUEST_SHOWCAMERA = 1;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private HomeFragmentPermissionsDispatcher() {
  }

  static void showCameraWithCheck(HomeFragment target) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      // The rationale comes first only when the system says an explanation is due, usually after
      // an earlier denial.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  /**
   * Any other request code is ignored. After a denial, showNeverAskForCamera runs only when no
   * rationale would be shown, which indicates "don't ask again".
   */
  static void onRequestPermissionsResult(HomeFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
          target.showNeverAskForCamera();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the fragment weakly so a pending rationale dialog does not keep it alive. proceed does
   * nothing if the fragment is already gone.
   */
  private static final class ShowCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<HomeFragment> weakTarget;

    private ShowCameraPermissionRequest(HomeFragment target) {
      this.weakTarget = new WeakReference<HomeFragment>(target);
    }

    @Override
    public void proceed() {
      HomeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
    }
  }
}
