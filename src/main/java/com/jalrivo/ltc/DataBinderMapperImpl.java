/*
 * Turns a layout resource and its inflated root view into the matching binding object for the ten
 * binding layouts listed here. getDataBinder maps the resource id to a small internal number
 * through a static table, then checks the root view's tag against that layout's expected tag
 * before constructing the Impl. getLayoutId goes the other way, from a root tag back to the
 * resource id, and convertBrIdToString names variable ids. The static tables are filled once, when
 * the class or nested class is first used, and the methods only read them afterwards.
 */
package com.jalrivo.ltc;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.databinding.FragmentBindMobileBindingImpl;
import com.jalrivo.ltc.databinding.FragmentCamera2BasicBindingImpl;
import com.jalrivo.ltc.databinding.FragmentDrawerBindingImpl;
import com.jalrivo.ltc.databinding.FragmentLoginBindingImpl;
import com.jalrivo.ltc.databinding.FragmentMainBindingImpl;
import com.jalrivo.ltc.databinding.FragmentMeasureBindingImpl;
import com.jalrivo.ltc.databinding.FragmentMeasureResultBindingImpl;
import com.jalrivo.ltc.databinding.FragmentThreeDBindingImpl;
import com.jalrivo.ltc.databinding.FragmentTipBindingImpl;
import com.jalrivo.ltc.databinding.FragmentWebBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each binding layout to its Impl. The root view's tag "layout/<name>_0" must match, which
 * tells a binding layout from a plain one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for a key it lacks, so 0
   * means the layout is not one of these.
   */
  private static final int LAYOUT_FRAGMENTBINDMOBILE = 1;

  private static final int LAYOUT_FRAGMENTCAMERA2BASIC = 2;

  private static final int LAYOUT_FRAGMENTDRAWER = 3;

  private static final int LAYOUT_FRAGMENTLOGIN = 4;

  private static final int LAYOUT_FRAGMENTMAIN = 5;

  private static final int LAYOUT_FRAGMENTMEASURE = 6;

  private static final int LAYOUT_FRAGMENTMEASURERESULT = 7;

  private static final int LAYOUT_FRAGMENTTHREED = 8;

  private static final int LAYOUT_FRAGMENTTIP = 9;

  private static final int LAYOUT_FRAGMENTWEB = 10;

  /**
   * Resource layout id to internal number, one entry per binding layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // A new binding layout needs an entry here, a constant above, a case in getDataBinder and a
    // tag in InnerLayoutIdLookup. Without this entry its lookup gives 0, and getDataBinder returns
    // null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_mobile, LAYOUT_FRAGMENTBINDMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera2_basic, LAYOUT_FRAGMENTCAMERA2BASIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drawer, LAYOUT_FRAGMENTDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure, LAYOUT_FRAGMENTMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_result, LAYOUT_FRAGMENTMEASURERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_three_d, LAYOUT_FRAGMENTTHREED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tip, LAYOUT_FRAGMENTTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web, LAYOUT_FRAGMENTWEB);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, R.layout.fragment_login looks up as 4 and goes on to the tag check, while an
    // unregistered layout looks up as 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's exact tag, so a root inflated from another binding
      // layout is rejected here.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBINDMOBILE: {
          if ("layout/fragment_bind_mobile_0".equals(tag)) {
            return new FragmentBindMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERA2BASIC: {
          if ("layout/fragment_camera2_basic_0".equals(tag)) {
            return new FragmentCamera2BasicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera2_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDRAWER: {
          if ("layout/fragment_drawer_0".equals(tag)) {
            return new FragmentDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASURE: {
          if ("layout/fragment_measure_0".equals(tag)) {
            return new FragmentMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASURERESULT: {
          if ("layout/fragment_measure_result_0".equals(tag)) {
            return new FragmentMeasureResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHREED: {
          if ("layout/fragment_three_d_0".equals(tag)) {
            return new FragmentThreeDBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_three_d is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIP: {
          if ("layout/fragment_tip_0".equals(tag)) {
            return new FragmentTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEB: {
          if ("layout/fragment_web_0".equals(tag)) {
            return new FragmentWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only layouts whose root is a <merge> bind several views; none of these does.
    return null;
  }

  /**
   * The reverse of the tag check: "layout/fragment_main_0" gives R.layout.fragment_main. A null or
   * unknown tag gives 0, the same "no layout" value the forward table uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * An id missing from the table gives null. For example, 3 gives "vm" and 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new list holding one new mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The binding adapters the Impls call (TextViewBindingAdapter) come with their own mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested class, this table is built only when convertBrIdToString first reads it. BR ids 0
   * to 3 map to their names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.click, "click");
      sKeys.put(BR.view, "view");
      sKeys.put(BR.vm, "vm");
    }
  }

  /**
   * Tag to layout id, the inverse of the tags checked in getDataBinder. A layout added there needs
   * its tag here too, or getLayoutId returns 0 for it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/fragment_bind_mobile_0", R.layout.fragment_bind_mobile);
      sKeys.put("layout/fragment_camera2_basic_0", R.layout.fragment_camera2_basic);
      sKeys.put("layout/fragment_drawer_0", R.layout.fragment_drawer);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_measure_0", R.layout.fragment_measure);
      sKeys.put("layout/fragment_measure_result_0", R.layout.fragment_measure_result);
      sKeys.put("layout/fragment_three_d_0", R.layout.fragment_three_d);
      sKeys.put("layout/fragment_tip_0", R.layout.fragment_tip);
      sKeys.put("layout/fragment_web_0", R.layout.fragment_web);
    }
  }
}
