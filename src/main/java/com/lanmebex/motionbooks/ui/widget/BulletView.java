/*
 * Shows one bullet's text and author avatar sliding from right to left across the screen inside a
 * RelativeLayout. show fills the views from a ModelBullet, adds this view at a random vertical
 * offset and starts an ObjectAnimator on translationX. pause and resume cancel and rebuild that
 * animator, and the paused flag tells onAnimationEnd whether the run really finished. When a run
 * ends without a pause, a BulletRemoveTask for this view is posted half a second later.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelBullet;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.util.PromptUtil;
import com.lanmebex.motionbooks.util.ScreenUtil;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.util.Random;

public class BulletView extends LinearLayout implements Animator.AnimatorListener,View.OnClickListener {

    public static final String TAG=BulletView.class.getSimpleName();

    private CircleImageView avatarView;
    private TextView contentView;

    /**
     * Set by show and used by hide to take this view out of its parent.
     */
    ViewGroup parentView;

    private ObjectAnimator animator;//动画对象

    ModelBullet bullet;

    private String bodyText;

    long baseDuration = 5000;
    long duration;

    OnStatusChangeListener statusListener;

    /**
     * Set before cancel in pause, so the onAnimationEnd that cancel triggers does not post the
     * delayed task.
     */
    private boolean paused=false;

    protected Handler handler=new BulletHandler(this);

    public BulletView(Context context) {
        this(context,null);
    }

    public BulletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // nextInt(5) gives 0 to 4, so the duration is 5000 to 9000 ms in 1000 ms steps; a draw of
        // 2 gives 7000 ms. Both constructors reach this line, so the 5000 default is replaced at
        // construction.
        baseDuration=(new Random().nextInt(5)+5)*1000;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView=(TextView)findViewById(R.id.tvContent);
        avatarView=(CircleImageView)findViewById(R.id.ivAuthorHead);
    }

    /**
     * Relies on onFinishInflate having set contentView and avatarView. A null bullet leaves the
     * previous text and avatar in place.
     */
    public void show(RelativeLayout parentView, ModelBullet bullet){

        this.parentView=parentView;

        if (bullet != null) {
            this.bullet = bullet;
            bodyText = bullet.getBodyText();
            if (bullet.getAuthor()!=null
                    && bullet.getAuthor().getProfile()!=null) {
                ModelGenericImage headIcon =
                        bullet.getAuthor().getProfile().getHeadIcon();
                if (headIcon != null) {
                    // Requests the avatar with a fixed image-processing suffix appended to the
                    // origin URL. A missing author, profile or head icon falls back to
                    // default_head.
                    String imageUrl = String.format("%s?imageView2/1/w/85/h/85", headIcon.getOrigin());
                    ImageLoaderHandler.Instance.displayImage(
                            imageUrl,
                            avatarView,
                            ImageLoaderHandler.Instance.getOptions());
                } else {
                    avatarView.setImageResource(R.drawable.default_head);
                }
            }else{
                avatarView.setImageResource(R.drawable.default_head);
            }
        }


        contentView.setText(bodyText);

        // top is a random offset within the upper 80% of the parent, clamped to keep the bullet
        // inside. With a 500 px parent and a 150 px bullet, a random 0.9 gives 360, which is cut
        // to 350. A bullet taller than the parent ends at 0, because the lower clamp runs last.
        int top=(int)((float)Math.random()*0.8f* (float) parentView.getHeight());
        if(top>=parentView.getHeight()-getHeight()){
            top=parentView.getHeight()-getHeight();
        }
        if(top<=0){
            top=0;
        }
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin=top;
        // Index 0 puts it first among the parent's children, so it draws beneath those already
        // there.
        parentView.addView(this,0,lp);

        startAnimation();
    }

    public void hide(){
        if(animator!=null) {
            animator.cancel();
        }

        if(parentView!=null){
            parentView.removeView(this);
        }
    }

    public void pause(){
        if(animator!=null && !paused) {
            paused=true;
            animator.cancel();
        }
    }

    /**
     * Builds a fresh animator that continues from the current translationX.
     */
    public void resume(){
        if(animator!=null && paused) {
            paused=false;
            startAnimation();
        }
    }

    private void startAnimation(){
        duration = baseDuration;
        // Starting from getTranslationX() continues where a pause stopped, but a value of exactly
        // 0 is taken as a fresh start at the right screen edge. The full baseDuration is used
        // either way, so a resumed bullet spends that whole time on the remaining distance.
        animator = ObjectAnimator.ofFloat(
                this,
                "translationX",
                getTranslationX()==0?
                        ScreenUtil.Instance.getScreenWidth():
                        getTranslationX(),
                -ScreenUtil.Instance.getScreenWidth());//初始化对象，并传递参数
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);//执行时间
        animator.addListener(this);//动画监听
        animator.addUpdateListener(new BulletUpdateListener(this));//动画更新监听
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When hide cancels a running, unpaused animation, this method still runs with paused
        // false, so the delayed task is posted then as well.
        if(!paused){
            postDelayed(new BulletRemoveTask(this),500L);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnStatusChangeListener(OnStatusChangeListener l){
        statusListener=l;
    }

    public interface OnStatusChangeListener{
        void onBulletShown(ModelBullet bullet);
        void onBulletRemoved(ModelBullet bullet);
    }

    @Override
    public void onClick(View v) {
        // Only the avatar id is handled; it shows a short toast with fixed text.
        switch (v.getId()){
            case R.id.ivAuthorHead:
                PromptUtil.Instance.showToast("头像",Toast.LENGTH_SHORT);
                break;
        }
    }
}
