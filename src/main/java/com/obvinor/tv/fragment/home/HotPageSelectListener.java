/*
 * Receives ReportDialogFragment's reported callback and forwards its int and string arguments, in
 * that order, together with the captured fragment, to HotFragment.handleReported.
 */
package com.obvinor.tv.fragment.home;

import unnamed.ReportDialogFragment;

final class HotPageSelectListener implements ReportDialogFragment.OnReportedListener {
  private final HotFragment fragment;

  private HotPageSelectListener(HotFragment fragment) {
    this.fragment = fragment;
  }

  public static ReportDialogFragment.OnReportedListener create(HotFragment fragment) {
    return new HotPageSelectListener(fragment);
  }

  @Override
  public void onReported(int i, String s) {
    HotFragment.handleReported(fragment, i, s);
  }
}
