/*
 * Gates showLocation behind both the fine and coarse location permissions. When both are held it
 * calls showLocation at once; otherwise it asks for them with request code 0.
 * onRequestPermissionsResult then calls showLocation only when that request comes back granted.
 */
package com.renranor.starofseaapp.view.address;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AddOrEditAddressActivity_PermissionsDispatcher {
  private static final int REQUEST_SHOWLOCATION = 0;

  private static final String[] PERMISSION_SHOWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private AddOrEditAddressActivity_PermissionsDispatcher() { }

  static void showLocationWithCheck(AddOrEditAddressActivity_ target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }
  }

  static void onRequestPermissionsResult(AddOrEditAddressActivity_ target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showLocation();
      }
      break;
      // Results for any other request code are ignored here.
      default:
      break;
    }
  }
}
