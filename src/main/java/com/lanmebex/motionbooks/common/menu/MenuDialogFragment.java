/*
 * Shows a full-width dialog at the bottom of the screen, with a list of text items and a cancel
 * button; each item is tinted with the color at the same index in a second list. newInstance
 * stores both lists in the arguments, onCreate reads them back from saved state or from the
 * arguments, and onCreateDialog hands them to MenuListAdapter. Tapping an item records its index
 * and dismisses the dialog. onDestroy then reports the recorded index to the listener, so any way
 * of closing the dialog ends in an onItemSelected call when a listener is set.
 */
package com.lanmebex.motionbooks.common.menu;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.motionbooks.common.R;
import com.lanmebex.ui.decoration.DividerItemDecoration;
import com.lanmebex.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的菜单框
 */
public class MenuDialogFragment extends DialogFragment implements View.OnClickListener {
  private View                  rootView;
  private RecyclerView          recyclerView;
  private MenuListAdapter       adapter;
  private ArrayList<String>     itemList;
  private ArrayList<String>     colorList;
  /**
   * Index passed to the listener; it keeps this initial value when the dialog closes by the cancel
   * button, back or an outside touch, so an unclicked close reports 0x3E8.
   */
  private int                   selectedIndex = 0x3E8;
  /**
   * Held only in this field and not in the saved state, so after the fragment is recreated it is
   * null until setListener is called again.
   */
  private OnItemSelectedListener listener;
  private Button                cancelButton;

  /**
   * Copies both lists into ArrayLists so they can be stored as Serializable in the argument
   * Bundle; a null list is simply left out, which later makes onCreate dismiss the dialog.
   */
  public static MenuDialogFragment newInstance(@NonNull List<String> itemList, @NonNull List<String> colorList) {
    MenuDialogFragment fragment = new MenuDialogFragment();
    Bundle args = new Bundle();
    if (itemList != null) {
      ArrayList<String> arr = new ArrayList<>();
      arr.addAll(itemList);
      args.putSerializable("itemList", arr);
    }
    if (colorList != null) {
      ArrayList<String> arr = new ArrayList<>();
      arr.addAll(colorList);
      args.putSerializable("colorList", arr);
    }
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Writes the lists under the same keys the arguments use, so onCreate can read either source
    // the same way.
    if (itemList != null) {
      outState.putSerializable("itemList", itemList);
    }
    if (colorList != null) {
      outState.putSerializable("colorList", colorList);
    }

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state is read first when present; otherwise the lists come from the arguments written
    // by newInstance.
    if (savedInstanceState != null) {
      itemList = (ArrayList<String>) savedInstanceState.getSerializable("itemList");
      colorList = (ArrayList<String>) savedInstanceState.getSerializable("colorList");
    } else {
      Bundle args = getArguments();
      if (args != null) {
        itemList = (ArrayList<String>) args.getSerializable("itemList");
        colorList = (ArrayList<String>) args.getSerializable("colorList");
      }
    }
    // Colors are matched to items by index, so a missing list, an empty one, or lengths that
    // differ (e.g. 3 items and 2 colors) close the dialog instead of showing it.
    if (ListUtils.isEmpty(itemList) || ListUtils.isEmpty(colorList) || itemList.size() != colorList.size()) {
      this.dismiss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogStyle);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Inflated with no parent because the dialog window, not a view group, becomes its container
    // through setContentView below.
    rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_menu_dialog, null);
    cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
    cancelButton.setOnClickListener(this);

    recyclerView = (RecyclerView) rootView.findViewById(R.id.menuList);
    LinearLayoutManager llm = new LinearLayoutManager(getContext());
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(llm);
    recyclerView.addItemDecoration(new DividerItemDecoration(1, getResources().getDrawable(R.drawable.menu_list_divider)));
    adapter = new MenuListAdapter(getContext());
    adapter.setItems(itemList);
    adapter.setColors(colorList);
    // A tap closes the dialog and stores the index; the listener is not called here but from
    // onDestroy.
    adapter.setItemClickListener(new BaseListAdapter.SimpleItemClickListener() {
      @Override
      public void onItemClicked(int index) {
        dismiss();
        selectedIndex = index;
      }
    });
    recyclerView.setAdapter(adapter);
    dialog.setContentView(rootView);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    // Pins the window to the bottom edge, stretches it to the screen width and lets its height
    // follow the list.
    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.gravity = Gravity.BOTTOM;
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);
    return dialog;
  }

  @Override
  public void onDestroy() {
    // Runs for every way the dialog goes away, so the listener receives either the tapped index or
    // the initial value.
    if (listener != null) {
      listener.onItemSelected(selectedIndex);
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnCancel) {
      dismiss();
    }
  }

  public void setListener(OnItemSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnItemSelectedListener {
    public void onItemSelected(int index);
  }
}
