/*
 * Maps layout resource ids and view tag strings to binding objects for four layouts. The static
 * table turns a layout resource id into a local code from 1 to 4. getDataBinder switches on that
 * code and checks the root view's tag before building the matching binding, and a layout outside
 * the table yields null. getLayoutId maps a tag string back to its resource id, and
 * convertBrIdToString maps binding variable ids 0 and 1 to their names. collectDependencies adds
 * the base adapters mapper so that its layouts are resolved as well.
 */
package com.quabevik.appstore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quabevik.appstore.databinding.GetbackPwdBinding;
import com.quabevik.appstore.databinding.LoginBinding;
import com.quabevik.appstore.databinding.FragLogoffBinding;
import com.quabevik.appstore.databinding.RegisterBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGGETBACKPWD = 1;

  private static final int LAYOUT_FRAGLOGIN = 2;

  private static final int LAYOUT_FRAGLOGOFF = 3;

  private static final int LAYOUT_FRAGREGIST = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local codes start at 1 and 0 means the
   * layout is not in this table.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_getbackpwd, LAYOUT_FRAGGETBACKPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_login, LAYOUT_FRAGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_logoff, LAYOUT_FRAGLOGOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_regist, LAYOUT_FRAGREGIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For R.layout.frag_login the lookup gives 2 and the LAYOUT_FRAGLOGIN branch runs; any other
    // id gives 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once before the switch because every branch compares it; a view with no
      // tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGGETBACKPWD: {
          // Only this exact tag string builds the binding; any other tag throws
          // IllegalArgumentException rather than falling through to the next case.
          if ("layout/frag_getbackpwd_0".equals(tag)) {
            return new GetbackPwdBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_getbackpwd is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGLOGIN: {
          if ("layout/frag_login_0".equals(tag)) {
            return new LoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGLOGOFF: {
          if ("layout/frag_logoff_0".equals(tag)) {
            return new FragLogoffBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_logoff is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGREGIST: {
          if ("layout/frag_regist_0".equals(tag)) {
            return new RegisterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_regist is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returning early on a null or empty array ensures that views[0] exists below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" value used by the layout
    // table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested holder class is initialised on first access, so this table is built only when
   * convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "presenter");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares, so getLayoutId and
     * getDataBinder agree on each layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/frag_getbackpwd_0", R.layout.frag_getbackpwd);
      sKeys.put("layout/frag_login_0", R.layout.frag_login);
      sKeys.put("layout/frag_logoff_0", R.layout.frag_logoff);
      sKeys.put("layout/frag_regist_0", R.layout.frag_regist);
    }
  }
}
