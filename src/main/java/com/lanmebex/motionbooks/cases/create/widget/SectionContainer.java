/*
 * Frame layout that hosts a section editor. It inflates the layout returned by getLayout, gives
 * the component list a vertical ComponentsLayoutManager, and relays component remove and refresh
 * events from EventBus to an OperationListener. Each layout change of the list calls refreshLayout
 * and then adjustEditArea. The base adjustEditArea, hideWarning and guide getters do nothing and
 * are meant for subclasses. A virtual screen size is derived lazily from the list width and cached
 * in ColorUtils, where every reader of those values shares it.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.cases.create.adapter.CreateListAdapter;
import com.lanmebex.motionbooks.cases.create.util.ColorUtils;
import com.lanmebex.motionbooks.model.events.DraftComponentRefreshEvent;
import com.lanmebex.motionbooks.model.events.DraftComponentRemoveEvent;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SectionContainer extends FrameLayout implements View.OnLayoutChangeListener {

    /**
     * The layout is inflated with attachToRoot true, so this is the container itself. Subclasses
     * find their own views through it in their init override.
     */
    protected View rootView;
    protected View editArea;
    protected ImageButton addSectionButton;
    protected RecyclerView componentsList;
    protected ComponentsLayoutManager layoutManager;
    protected ModelDraftAssetAudio currentAudio;
    /**
     * Pixel margin read in init that subclasses add below the list when sizing the edit area.
     */
    protected int photoPanelMargin;
    protected OperationListener operationListener;

    public SectionContainer(Context context) {
        super(context);
        init(context);
    }

    public SectionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public SectionContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from every constructor, so getLayout and any init override execute before subclass
     * field initializers run. Overrides must call this first, because they rely on rootView and
     * the views found here.
     */
    protected void init(Context context) {
        photoPanelMargin = getResources().getDimensionPixelOffset(R.dimen.create_photo_panel_margin);

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(getLayout(), this, true);

        editArea = rootView.findViewById(R.id.layoutEditArea);
        addSectionButton = (ImageButton) rootView.findViewById(R.id.iBtnAddSection);
        componentsList = (RecyclerView) rootView.findViewById(R.id.listComponents);

        // The container listens to layout changes of the list, not to its own.
        componentsList.addOnLayoutChangeListener(this);

        layoutManager = new ComponentsLayoutManager(context, OrientationHelper.VERTICAL, false);
        componentsList.setLayoutManager(layoutManager);
        // Posting runs LayoutRefreshTask later on the UI thread, not during construction.
        componentsList.post(new LayoutRefreshTask(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events reach this view only while it
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * BACKGROUND mode delivers events off the main thread, so removeComponent runs there. Events
     * with an empty section id or a null component are dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onComponentRemoveEvent(DraftComponentRemoveEvent event) {
        if (!TextUtils.isEmpty(event.getSectionId()) && event.getComponent() != null && operationListener != null) {
            operationListener.removeComponent(componentsList, event.getSectionId(), event.getComponent());
        }
    }

    /**
     * The section id is forwarded without checking whether it is empty.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onComponentRefreshEvent(DraftComponentRefreshEvent event) {
        if (operationListener != null) {
            operationListener.refreshSection(event.getSectionId());
        }
    }

    /**
     * Computes the width once as the list width minus twice create_scale_space; for example, a
     * 1080 px list with 40 px space gives 1000. Before the list is measured its width is 0, so the
     * stored value goes negative and is recomputed on the next call.
     */
    public int getVirtualScreenWidth() {
        if (ColorUtils.getVirtualScreenWidth() <= 0 && componentsList != null) {
            ColorUtils.setVirtualScreenWidth(componentsList.getWidth()
                    - getResources().getDimensionPixelOffset(R.dimen.create_scale_space) * 2);
        }

        return ColorUtils.getVirtualScreenWidth();
    }

    /**
     * Height is 16/9 of the virtual width with integer division, so width 1000 gives 1777. The
     * value is cached once it is positive.
     */
    public int getVirtualScreenHeight() {
        if (ColorUtils.getVirtualScreenHeight() <= 0) {
            ColorUtils.setVirtualScreenHeight(getVirtualScreenWidth() * 16 / 9);
        }

        return ColorUtils.getVirtualScreenHeight();
    }

    public RecyclerView getListComponents() {
        return componentsList;
    }

    public void setListAdapter(CreateListAdapter adapter) {
        if (componentsList != null) {
            componentsList.setAdapter(adapter);
        }
    }
// ------------------------------------------------------------------------ Update UI.

    @android.support.annotation.MainThread
    public void setSection(ModelDraftSection section) {
        // The base version only clears the current audio; subclasses fill it in from the section.
        if (section != null) {
            currentAudio = null;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Item visibility in the layout manager is updated before the subclass resizes the edit
        // area.
        refreshLayout();
        adjustEditArea();
    }

    public void refreshLayout() {
        layoutManager.updateItemVisibility();
    }

    /**
     * Subclasses override this to swap the layout, which must still contain listComponents because
     * init dereferences it.
     */
    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_create_section;
    }

    /**
     * Empty here; subclasses override it and it runs on every layout change of the list.
     */
    public void adjustEditArea() {
    }

// ------------------------------------------------------------------------ Guide views.

    public ImageView getAddComponentGuideView() {
        return null;
    }

    public ImageView getEditComponentGuideView() {
        return null;
    }

// ---------------------------------------------------------------------------- Warning

    public void hideWarning() {

    }
// ---------------------------------------------------------------------------- Listeners.

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Callbacks through which this container and its subclasses hand edit actions to the owner;
     * the container never changes the section model itself.
     */
    public interface OperationListener {
        void refreshSection(String sectionId);

        void addAudio(ModelDraftAssetAudio addedAudio);

        void editAudio(ModelDraftAssetAudio audio);

        void removeComponent(RecyclerView recyclerView, String sectionId, ModelDraftComponent component);
    }

}
