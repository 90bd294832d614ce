/*
 * Shows the picture folders in a focusable popup list and reports the one tapped. The popup keeps
 * the caller's folder list, and FolderAdapter reads from it for each row to draw the name, image
 * count and cover. A tap passes the folder to the listener, if one is set, and then dismisses the
 * popup. The content view must contain the list view lvImageDirs.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.model.PictureFolder;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;

import java.util.List;

/**
 * Folder list of the picture picker: a tap hands the folder to the listener and closes the popup.
 */
public class FolderPopupWindow extends PopupWindow {

    public interface OnFolderSelectListener {
        void onFolderPicked(PictureFolder folder);
    }

    private final List<PictureFolder> folders;
    private OnFolderSelectListener listener;

    public FolderPopupWindow(final Context context, View contentView, int width, int height, List<PictureFolder> folders) {
        super(contentView, width, height, true);
        this.folders = folders;
        // A transparent background set together with outside touchability lets a tap outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        ListView listView = (ListView) contentView.findViewById(R.id.lvImageDirs);
        listView.setAdapter(new FolderAdapter(context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes the same list the adapter shows, so it maps straight to
                    // the folder in that row.
                    listener.onFolderPicked(FolderPopupWindow.this.folders.get(position));
                }
                // Dismissal happens whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    private class FolderAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        FolderAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public PictureFolder getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when the list offers one and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_image_dir, parent, false);
            }
            PictureFolder folder = getItem(position);
            ((TextView) convertView.findViewById(R.id.tvDirName)).setText(folder.getName());
            ((TextView) convertView.findViewById(R.id.tvDirCount)).setText(String.valueOf(folder.getImages().size()));
            String cover = folder.getCoverPath();
            if (cover != null) {
                ImageLoaderHandler.Instance.displayImage("file://" + cover, (ImageView) convertView.findViewById(R.id.ivDirCover),
                        ImageLoaderHandler.Instance.getOptions());
            }
            return convertView;
        }
    }
}
