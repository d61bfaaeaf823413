/*
 * ButterKnife binding for DollsTabFragment: the constructor fills its three @BindView fields from
 * the source view, and unbind clears them.
 */
package com.talrera.module.dolls;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruicong.fkwwc.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DollsTabFragment_ViewBinding implements Unbinder {
  private DollsTabFragment target;

  @UiThread
  public DollsTabFragment_ViewBinding(DollsTabFragment target, View source) {
    this.target = target;

    // findRequired* throws if the id is absent or the view has the wrong type, naming the field in
    // the message.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.i7, "field 'indicator'", MagicIndicator.class);
    target.vpDolls = Utils.findRequiredViewAsType(source, R.id.a47, "field 'vpDolls'", ViewPager.class);
    target.vTopView = Utils.findRequiredView(source, R.id.a3n, "field 'vTopView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsTabFragment target = this.target;
    // unbind works once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.vpDolls = null;
    target.vTopView = null;
  }
}
