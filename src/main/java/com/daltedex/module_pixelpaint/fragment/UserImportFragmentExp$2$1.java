package com.daltedex.module_pixelpaint.fragment;

import com.daltedex.permission.checker.PermissionListener;

import java.util.List;

/**
 * Permission callback for the camera button. Only a grant acts and opens the camera; a denial and
 * the completion callback do nothing.
 */
class UserImportFragmentExp$2$1 implements PermissionListener {
  final UserImportFragmentExp$2 outer;

  UserImportFragmentExp$2$1(UserImportFragmentExp$2 outer) {
    this.outer = outer;
  }

  @Override
  public void onPermissionGranted(String s) {
    this.outer.fragment.fromCamera();
  }

  @Override
  public void onPermissionDenied(String s) {
  }

  @Override
  public void onRequestComplete(List<String> list, List<String> list1) {
  }
}
