/*
 * Asks for the camera permission on behalf of a HomeFragment_ and calls its showCamera once it is
 * held. showCameraWithCheck calls showCamera at once when the permission is granted, else requests
 * it with code 1; onRequestPermissionsResult calls showCamera for code 1 only when
 * verifyPermissions accepts the grant results.
 */
package com.renranor.starofseaapp.view.mainfragment;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class HomeFragment_PermissionsDispatcher {

  private static final int REQUEST_SHOWCAMERA = 1;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private HomeFragment_PermissionsDispatcher() {
  }

  static void showCameraWithCheck(HomeFragment_ fragment) {
    FragmentActivity activity = fragment.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWCAMERA)) {
      fragment.showCamera();
    } else {
      fragment.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void onRequestPermissionsResult(HomeFragment_ fragment, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          fragment.showCamera();
        }
        break;
      default:
        break;
    }
  }
}
