/*
 * A FrameLayout that inflates a section layout, holding an edit area, an add-section button and a
 * vertical list of components, and passes editing events on to an OperationListener. A task posted
 * to the list sets the edit area's minimum height from a virtual screen height and then calls the
 * onSectionLaidOut hook. Each later layout change of the list updates items through the
 * ComponentsLayoutManager and calls the same hook. While attached to a window the container is
 * registered on the default EventBus; each event is passed on only when a listener is set.
 * Subclasses can replace the layout, the hooks and the guide views.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.MainThread;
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
import com.lanmebex.motionbooks.create.adapter.CreateComponentAdapter;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.events.DraftComponentRefreshEvent;
import com.lanmebex.motionbooks.create.events.DraftComponentRemoveEvent;
import com.lanmebex.motionbooks.create.events.VideoItemEvent;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.Logger;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetAudio;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SectionContainer extends FrameLayout implements View.OnLayoutChangeListener{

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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SectionContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Extra space added below the virtual screen height when sizing the edit area.
     */
    protected int panelMargin;

    /**
     * Runs from every constructor, before any subclass field initialisers, so an override of
     * getLayout must not rely on subclass fields.
     */
    protected void init(Context context) {
        panelMargin = getResources().getDimensionPixelOffset(R.dimen.create_photo_panel_margin);
        // With attach set to true, inflate returns this container itself, and the lookups below
        // search the children it has just inflated.
        rootView = LayoutInflater.from(context).inflate(getLayout(), this, true);
        editArea = rootView.findViewById(R.id.layoutEditArea);
        addSectionButton = (ImageButton) rootView.findViewById(R.id.iBtnAddSection);
        componentsList = (RecyclerView) rootView.findViewById(R.id.listComponents);
        componentsList.addOnLayoutChangeListener(this);
        layoutManager = new ComponentsLayoutManager(context, OrientationHelper.VERTICAL, false);
        componentsList.setLayoutManager(layoutManager);
        // Posted so the list's width is read on a later turn of the message queue rather than
        // during construction, when the width is still 0.
        componentsList.post(new Runnable() {
            @Override
            public void run() {
                int virtualScreenHeight = getVirtualScreenHeight();
                Logger.error("virtualScreenHeight : " + String.valueOf(virtualScreenHeight));
                // Example: a 1080 px list with a create_scale_space of 60 gives a virtual width of
                // 960 and a height of 960 * 16 / 9 = 1706. The edit area is then at least 1706
                // plus panelMargin plus its bottom padding.
                editArea.setMinimumHeight(virtualScreenHeight + panelMargin + editArea.getPaddingBottom());

                onSectionLaidOut();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, so events posted while it is
        // detached never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With BACKGROUND delivery, an event posted from the main thread is handled off it. Listener
     * code that touches views must switch back to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onComponentRemoveEvent(DraftComponentRemoveEvent event) {
        // A removal without a section id or a component is dropped.
        if (!TextUtils.isEmpty(event.getSectionId()) && event.getComponent() != null && operationListener != null) {
            operationListener.onComponentRemoved(componentsList, event.getSectionId(), event.getComponent());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onComponentRefreshEvent(DraftComponentRefreshEvent event) {
        if (operationListener != null) {
            operationListener.onComponentRefreshed(event.getSectionId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoComponentEvent(VideoItemEvent event) {
        if (operationListener != null) {
            // Mode 1 adds, mode 2 replaces, and any other mode is ignored.
            switch (event.getMode()) {

                case VideoItemEvent.MODE_ADD:
                    operationListener.onVideoComponentAdded(event.getVideoItem(), event.getSectionId(), event.getIndex());
                    break;

                case VideoItemEvent.MODE_REPLACE:
                    operationListener.onVideoComponentReplaced(event.getVideoItem(), event.getSectionId(), event.getIndex());
                    break;
            }
        }
    }

    public int getVirtualScreenWidth() {
        // The value is held in DraftMediaUtils rather than in this instance, and zero or less
        // counts as unset. If the list's width is still 0, the stored value comes out negative,
        // stays unset and is computed again on the next call.
        if (DraftMediaUtils.getFirstIndex() <= 0) {
            if (componentsList != null) {
                DraftMediaUtils.setFirstIndex(componentsList.getWidth() - getResources().getDimensionPixelOffset(R.dimen.create_scale_space) * 2);
            }
        }
        return DraftMediaUtils.getFirstIndex();
    }

    public int getVirtualScreenHeight() {
        if (DraftMediaUtils.getSecondIndex() <= 0) {
            // Height follows a 16:9 portrait ratio of the virtual width and is cached the same
            // way. Integer division rounds down, so a width of 960 gives 1706.
            DraftMediaUtils.setSecondIndex(getVirtualScreenWidth() * 16 / 9);
        }
        return DraftMediaUtils.getSecondIndex();
    }

    protected ComponentsLayoutManager layoutManager;

    public RecyclerView getListComponents() {
        return componentsList;
    }

    public void setListAdapter(CreateComponentAdapter adapter) {
        if (componentsList != null) {
            componentsList.setAdapter(adapter);
        }
    }

    @MainThread
    public void setSection(ModelDraftSection section) {
        // Only drops the stored audio, and only for a non-null section. The section itself is not
        // kept.
        if (section != null) {
            audio = null;
        }
    }

    protected View rootView;

    protected View editArea;

    /**
     * Hook called after the initial sizing and after each layout change of the list. It does
     * nothing here.
     */
    public void onSectionLaidOut() {
    }

    protected OperationListener operationListener;

    protected ImageButton addSectionButton;

    /**
     * Within this class only the removal, refresh and video add and replace callbacks are invoked.
     */
    public interface OperationListener {

        void onComponentRemoved(RecyclerView recyclerView, String id, ModelDraftComponent component);

        void onVideoComponentAdded(VideoItem videoItem, String sectionId, int index);

        void onAudioChanged(ModelDraftAssetAudio audio);

        void onComponentRefreshed(String sectionId);

        void onVideoComponentReplaced(VideoItem videoItem, String sectionId, int index);

        void onAudioRemoved(ModelDraftAssetAudio audio);
    }

    public void onComponentsCleared() {}

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public ImageView getEditComponentGuideView() {
        // Returns null here, so callers must cope with no guide view being present.
        return null;
    }

    public ImageView getAddComponentGuideView() {
        return null;
    }

    public boolean updateItems(boolean canStartPlaying) {
        // layoutManager is set in init, so this delegation is available from construction on.
        return layoutManager.updateItems(canStartPlaying);
    }

    protected ModelDraftAssetAudio audio;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // This is registered only on the components list. Each of its layout changes updates
        // the items, letting one start playing, before notifying.
        updateItems(true);
        onSectionLaidOut();
    }

    protected RecyclerView componentsList;

    @LayoutRes
    protected int getLayout() {
        // An override must still contain the edit area, add-section button and components list ids
        // that init looks up. The list in particular is used right away.
        return R.layout.layout_create_section;
    }
}
