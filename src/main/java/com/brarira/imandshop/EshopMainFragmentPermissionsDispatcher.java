/*
 * Handles the camera permission for EshopMainFragment. If it is already granted, the fragment
 * shows the camera at once. Otherwise it shows the rationale dialog or asks the system, and
 * onRequestPermissionsResult finishes the flow. The pending request holds the fragment only
 * weakly.
 */
package com.brarira.imandshop;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

// CHECKSTYLE:OFF
final class EshopMainFragmentPermissionsDispatcher {
  /**
   * Must match in both the request and the result handler, because results are told apart by this
   * code.
   */
  private static final int REQUEST_SHOWCAMERA = 3;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private EshopMainFragmentPermissionsDispatcher() {
  }

  /**
   * The rationale path hands over a request object, and the permission is asked for only when the
   * user taps Allow.
   */
  static void showCameraWithCheck(EshopMainFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(EshopMainFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else {
        // Denied with no rationale left to show means the user chose never to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
          target.showNeverAskForCamera();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class ShowCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<EshopMainFragment> weakTarget;

    private ShowCameraPermissionRequest(EshopMainFragment target) {
      this.weakTarget = new WeakReference<EshopMainFragment>(target);
    }

    @Override
    public void proceed() {
      EshopMainFragment target = weakTarget.get();
      // The fragment may already have been collected, in which case nothing is asked.
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
    }
  }
}
// CHECKSTYLE:ON
