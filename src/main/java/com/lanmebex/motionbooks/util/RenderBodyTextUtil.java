/*
 * Renders a body of text, image and audio cells into a vertical LinearLayout, one view per cell in
 * list order, and controls playback of the audio cells. initBodyTextData must run first, because
 * it sets the context, the target layout and audioList that every later step reads. Each audio
 * cell gets a click listener that reads and writes this object's playback fields (lastAudio,
 * playIcon, playAnimation, playIndex, currentAudio), so starting one clip resets the icon of the
 * clip before it. This object registers itself with AudioUtil as the play listener before each
 * play. onPause and onDestroy let the host stop playback from its lifecycle.
 */
package com.lanmebex.motionbooks.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.content.colrjson.ModelAudio;
import com.lanmebex.webcommon.model.content.colrjson.ModelCell;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RenderBodyTextUtil implements AudioUtil.AudioPlayListener, Serializable {


    /**
     * Set to the application context in initBodyTextData and used for inflating and playing.
     */
    Context context;
    LinearLayout bodyLayout;
    /**
     * Audio cells in body order, rebuilt on every initBodyTextData; a cell's position here becomes
     * the listener's audioIndex.
     */
    List<ModelAudio> audioList;
    /**
     * Position in audioList of the clip last started from a tap, or -1 after a tap stops the
     * playing clip.
     */
    int playIndex = -1;
    int pendingIndex = -1;
    /**
     * Animation on the icon of the clip last started; null until the first tap.
     */
    AnimationDrawable playAnimation;
    /**
     * After rendering this is the last audio cell's icon; each tap that starts a clip replaces it
     * with that cell's icon.
     */
    private CircleImageView playIcon;
    /**
     * Compared by identity in onClick to tell a second tap on the playing clip from a tap on
     * another one.
     */
    ModelAudio lastAudio = null;
    /**
     * Ends as the last audio cell rendered, then follows each tapped clip; onPause and onDestroy
     * act only when it is non-null.
     */
    private ModelAudio currentAudio;

    /**
     * The incoming object is turned into JSON and read back as ModelJsonBodyText, so the caller
     * may pass any value the binder can serialize into that shape.
     */
    public void initBodyTextData(Object bodyStr, LinearLayout bodyLayout){
        this.context = MotionBooksApplication.appContext;
        this.bodyLayout=bodyLayout;
        this.bodyLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable drawable= context.getResources().getDrawable(R.drawable.recycle_list_divider_l);
        this.bodyLayout.setDividerDrawable(drawable);
        this.bodyLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A fresh list per call keeps audio indexes starting at 0 for this body.
        audioList=new ArrayList<ModelAudio>();
        // Clearing first makes a second call replace the old body rather than append to it.
        if(this.bodyLayout.getChildCount()>0){
            this.bodyLayout.removeAllViews();
        }
        String bodyStrJson=AndroidJsonBinder.buildNonEmptyBinder().toJson(bodyStr);
        ModelJsonBodyText bodyObj= AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(bodyStrJson,ModelJsonBodyText.class);
        // If the binder yields null, the layout is left empty.
        if(bodyObj!=null){
            addCells(bodyObj.getCells());
        }
    }
    /**
     * Each cell is appended after the views already in the layout. Cells of other types add no
     * view.
     */
    private void addCells(List<ModelCell> cellList){
        int cellsCount=cellList.size();
        for(int i=0;i<cellsCount;i++){
            final ModelCell cell=cellList.get(i);
            if(cell instanceof ModelText){
                addTextCell((ModelText)cell,bodyLayout.getChildCount());
            }
            else if(cell instanceof ModelImage){
                addImageCell((ModelImage)cell,bodyLayout.getChildCount());
            }
            else if(cell instanceof  ModelAudio){
                // The cell goes into audioList before its view is built, because addAudioCell
                // finds its position with indexOf.
                audioList.add((ModelAudio)cell);
                addAudioCell((ModelAudio)cell,bodyLayout.getChildCount());
            }
        }
    }
    private LinearLayout.LayoutParams createLayoutParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    private void addTextCell(ModelText textObj,int index){
        String cellTextStr=textObj.getContent();
        // Inflated without a parent; the layout params are supplied when the view is added.
        TextView textTv=(TextView) LayoutInflater.from(context).inflate(R.layout.layout_colrjson_text,null);
        textTv.setText(cellTextStr);
        LinearLayout.LayoutParams params=createLayoutParams();
        bodyLayout.addView(textTv,index,params);
    }
    private void addImageCell(ModelImage imageObj,int index){
        int screenW =ScreenUtil.Instance.getScreenWidth();
        int width;
        // A declared width is taken as pixels; zero means none was given.
        if (imageObj.getWidth() != 0) {
            width = imageObj.getWidth();
        } else {
            // Without a width, a quarter of the screen width is passed through dip2px: 1080 px at
            // density 3 gives dip2px(270) = 810.
            width = ScreenUtil.Instance.dip2px(screenW / 4);
        }
        // Caps the width at the screen: a declared 2000 on a 1080 px screen becomes 1080.
        int resultWidth = width < screenW ? width : screenW;
        // The width goes into a query suffix on the source URL; Locale.US keeps the number in
        // ASCII digits on any device locale.
        String resizedImageUrl= String.format(Locale.US,"%s?imageView2/2/w/%d",imageObj.getSrc(),resultWidth);
        ImageView imgIv=(ImageView) LayoutInflater.from(context).inflate(R.layout.layout_colrjson_image,null);
        ImageLoaderHandler.Instance.displayImage(resizedImageUrl,imgIv,ImageLoaderHandler.Instance.getOptions());

        LinearLayout.LayoutParams params=createLayoutParams();
        bodyLayout.addView(imgIv,index,params);
    }
    private void addAudioCell(final ModelAudio audioObj,final int index){
        // During rendering this ends as the last audio cell, which lets onPause and onDestroy act
        // before any tap.
        currentAudio=audioObj;
        audioObj.getSrc();
        final String audioId=audioObj.getFileId();
        int actualDuration=audioObj.getDuration();
        RelativeLayout audioCellLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_colrjson_audio,null);
        final CircleImageView playIconCiv=(CircleImageView) audioCellLayout.findViewById(R.id.ivAudioPlayIcon);
        Button durationBtn=(Button) audioCellLayout.findViewById(R.id.btnAudioDuration);
        playIcon=playIconCiv;
        // A duration of 0 or less is shown as 1, so -5 is shown as 1".
        String durationStr=String.valueOf(actualDuration<=0?1:actualDuration);
        durationBtn.setText(String.format("%s\"",durationStr));
        //音频按钮宽度根据时长和屏幕宽度设定
        int screenWidth =ScreenUtil.Instance.getScreenWidth();
        // Base width of 50 dp, the button width at a duration of 0.
        int originWidth =ScreenUtil.Instance.dip2px(50);
        if(screenWidth>0){
            RelativeLayout.LayoutParams durationLayoutParams=(RelativeLayout.LayoutParams)durationBtn.getLayoutParams();
            // The duration is taken between 0 and 60 s. With origin 150 px on a 1080 px screen, 30
            // s gives 615 px and 60 s or more gives 1080 px.
            durationLayoutParams.width=(int)((screenWidth - originWidth) * (Math.max(0, Math.min(actualDuration, 60)) / 60f)) + originWidth;
            durationBtn.setLayoutParams(durationLayoutParams);
        }

        // addCells adds the cell to audioList before calling here, so the lookup finds it.
        int audioIndex=audioList.indexOf(audioObj);
        durationBtn.setOnClickListener(new AudioPlayClickListener(this,playIconCiv,audioIndex,audioId,audioObj,index));

        LinearLayout.LayoutParams params=createLayoutParams();
        bodyLayout.addView(audioCellLayout,index,params);
    }

    @Override
    public void onAudioPlayFinish() {
        // Returns the icon to its still drawable once the running animation is stopped.
        if (playAnimation.isRunning()) {
            playAnimation.stop();
            playIcon.setBackgroundResource(R.drawable.audio_play_anim_normal);
        }
    }

    @Override
    public void onAudioPlayError() {
        // Same reset as on finish, done only when an animation exists.
        if (playAnimation != null) {
            playAnimation.stop();
            playIcon.setBackgroundResource(R.drawable.audio_play_anim_normal);
        }
    }
    public void onPause() {
        // Stops only when a body was rendered with audio and AudioUtil still holds a clip; the
        // icon is reset too.
        if (currentAudio != null && AudioUtil.Instance.hasCurrentAudio()) {
            AudioUtil.Instance.stopCurrentAudio();
            if (playAnimation != null) {
                playAnimation.stop();
                playIcon.setBackgroundResource(R.drawable.audio_play_anim_normal);
            }
        }
    }

    public void onDestroy() {
        // Stops playback without touching any view.
        if (currentAudio != null && AudioUtil.Instance.hasCurrentAudio()) {
            AudioUtil.Instance.stopCurrentAudio();
        }
    }

    /**
     * A tap on an audio cell plays it with the playing animation on its icon; a tap on the cell
     * that is playing stops it. Starting one cell stops the one before.
     */
    private static class AudioPlayClickListener implements android.view.View.OnClickListener {
        private final RenderBodyTextUtil util;
        private final CircleImageView icon;
        /**
         * Position in audioList, copied into playIndex when this clip starts.
         */
        private final int audioIndex;
        private final String audioId;
        private final ModelAudio audio;
        private final int index;

        AudioPlayClickListener(RenderBodyTextUtil util, CircleImageView icon, int audioIndex, String audioId, ModelAudio audio, int index) {
            this.util = util;
            this.icon = icon;
            this.audioIndex = audioIndex;
            this.audioId = audioId;
            this.audio = audio;
            this.index = index;
        }

        @Override
        public void onClick(android.view.View v) {
            // Worked out before anything is reset: true only when this exact clip was the last
            // started and AudioUtil still holds audio.
            boolean samePlaying = util.lastAudio == audio && AudioUtil.Instance.hasCurrentAudio();
            // The previous icon is always reset first, so switching clips never leaves two icons
            // animating.
            if (util.playAnimation != null) {
                util.playAnimation.stop();
                util.playIcon.setBackgroundResource(R.drawable.audio_play_anim_normal);
            }
            // A second tap on the playing clip stops it and leaves no icon animating.
            if (samePlaying) {
                AudioUtil.Instance.stopCurrentAudio();
                util.playIndex = -1;
                return;
            }
            util.playIcon = icon;
            util.currentAudio = audio;
            // The drawable is set and then read back, because the AnimationDrawable instance to
            // start is the background the view holds.
            icon.setBackgroundResource(R.drawable.audio_play_anim);
            util.playAnimation = (AnimationDrawable) icon.getBackground();
            util.playAnimation.start();
            util.lastAudio = audio;
            util.playIndex = audioIndex;
            // Registered before playing, so finish and error callbacks reach this object for the
            // new clip.
            AudioUtil.setAudioPlayListener(util);
            AudioUtil.Instance.playAudio(util.context, audio.getSrc());
        }
    }
}
