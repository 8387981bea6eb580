package axis.core.wizard;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Collects effects into one AnimationSet and runs it on a view. Once the set finishes, the end
 * script goes to the listener.
 */
public class WizardAnimation implements Animation.AnimationListener {

    public static final int EFFECT_ALPHA = 1;    // 투명도 애니메이션 설정값
    public static final int EFFECT_SCALE = 2;    // 크기 애니메이션 설정값
    public static final int EFFECT_MOVE_X = 3;    // X축 이동 애니메이션 설정값
    public static final int EFFECT_MOVE_Y = 4;    // Y축 이동 애니메이션 설정값
    public static final int EFFECT_FLIP_Y = 5;    // Y축 플립 애니메이션 설정값
    public static final int EFFECT_FLIP_X = 6;    // X축 플립 애니메이션 설정값
    public static final int EFFECT_ROTATE = 7;    // 회전 애니메이션 설정값
    
    public static final int INTERP_LINEAR = 0; // 선형 설정값
    public static final int INTERP_BOUNCE = 1; // 바운스 설정값
    public static final int INTERP_OVERSHOOT = 2; // 오버슛 설정값
    public static final int INTERP_ACCELERATE = 3; // 가속 설정값
    public static final int INTERP_DECELERATE = 4; // 감속 설정값
    
    AnimationEndListener listener = null;
    AnimationSet animationSet=null;
    String pendingScript = null;
    View view=null;
    /**
     * Pseudo-3D flip that rotates a camera around the view while moving it from depth 270 toward
     * 0.
     */
    private class FlipAnimation extends Animation
    {
        float startValue;
        float endValue;
        int flipMode;
        Point size = new Point();
        public FlipAnimation(int from, int to, int mode)
        {
            startValue = from;
            endValue = to;
            flipMode = mode;
        }

        @Override
        protected void applyTransformation(float t, Transformation transformation)
        {
            // Start and end values are degrees. At t = 0.5 going from 0 to 90, the angle is 45 and
            // the depth is 135.
            Camera camera = new Camera();
            Matrix matrix = transformation.getMatrix();

            //가짜 시뮬레이션 3D를 만들기 위한 계산
            //카메라 깊이를 270에서 점점 0이 되게 하여 깊이감을 줌
            float angleNow = ((endValue - startValue) * t + startValue);
            camera.translate(0.0f, 0.0f, 270.0f * (1 - t));

            //편의를 위해 모드중 5를 Y,6을 X로 보고 계산
            float centerX;
            float centerY;
            // Modes 5 and 6 match EFFECT_FLIP_Y and EFFECT_FLIP_X. For a 200x100 view, mode 5
            // pivots at x 60, y 50.
            switch (flipMode)
            {
                case 5: //EFFECT_FLIP_Y
                    //x축은 30%되는 지점
                    //y축은 가운데
                    centerX = (size.x * 30.0f) / 100.0f;
                    centerY = size.y / 2.0f;
                    camera.rotateY(angleNow);   //실제 회전 시키는 부분
                    break;
                case 6: //EFFECT_FLIP_X
                    //x축은 가운데
                    //y축은 70%되는 지점
                    centerX = size.x / 2.0f;
                    centerY = (size.y * 70.0f) / 100.0f;
                    camera.rotateX(angleNow);
                    break;
                default:
                    //회전 없이 가운데를 중심으로 함
                    centerX = size.x / 2.0f;
                    centerY = size.y / 2.0f;
                    break;
            }

            camera.getMatrix(matrix);

            //위에서 정한 회전 중심을 기준으로 변환
            matrix.preTranslate(-centerX, -centerY);
            // Together with preTranslate, this shifts the pivot to the origin and back, so the
            // rotation turns around the chosen center rather than the top-left corner.
            matrix.postTranslate(centerX, centerY);
        }

        /**
         * The size is known only here, before the first frame, and applyTransformation reads it.
         */
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            //회전축 계산에 쓸 크기를 저장
            size.x = width;
            size.y = height;
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }

    /**
     * 애니메이션에 이펙트를 추가한다.
     * 영역의 이동, 확대 축소, 투명도 변화, ROTATE 등의 효과를 설정한다.
     * 
     * @see #startAnimation(View, long, int, String)
     * @param effect  추가할 이펙트.
     * @param start   Animation 의 시작 값.
     * @param end     Animation 의 종료 값.
     */
	public void addEffect(int effect, int start, int end) {
        // Values are percentages for alpha, scale and moves, so 50 gives 0.5 and 100 on a move is
        // one full view width. Flips and rotation take degrees.
        Animation animation = null;
		switch(effect){
		case EFFECT_ALPHA:
			animation = new AlphaAnimation((float)start/100, (float)end/100);
			break;
		case EFFECT_SCALE:
			animation = new ScaleAnimation((float)start/100, (float)end/100, (float)start/100, (float)end/100, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		case EFFECT_MOVE_X:
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float)start/100, Animation.RELATIVE_TO_SELF, (float)end/100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			break;
		case EFFECT_MOVE_Y:
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, (float)start/100, Animation.RELATIVE_TO_SELF, (float)end/100);			
			break;
		case EFFECT_FLIP_Y:
			animation = new FlipAnimation(start,end,effect);
			break;
		case EFFECT_FLIP_X:
			animation = new FlipAnimation(start,end,effect);
            break;
        case EFFECT_ROTATE:
            animation = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			break;
		// Unknown effect codes add nothing and leave the set untouched.
		default:
			return ;
		}
		// All effects in the set share one interpolator and duration, both set in startAnimation.
		if(animationSet==null) animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
	}
	
    /**
     * 애니메이션을 시작한다.
     * 지속 시간은 밀리 세컨드 단위이다.
     *
     * @param view 	    애니메이션을 적용할 View.
     * @param duration  애니메이션 지속 시간.
     * @param interKind 애니메이션 움직임 종류.
     * 				      (INTERP_LINEAR(0), INTERP_BOUNCE(1), INTERP_OVERSHOOT(2),  INTERP_ACCELERATE(3), INTERP_DECELERATE(4)).
     * @param script    애니메이션이 끝난 후 아이템에 적용될 이벤트.
     */
	public void startAnimation(View view, long duration, int interKind, String script) {
        // Does nothing when no effect was added, and instanceof also rejects a null view.
        if(animationSet!=null){
            if(view instanceof View){
                switch(interKind){
                case INTERP_BOUNCE: animationSet.setInterpolator(new BounceInterpolator()); break;
                case INTERP_OVERSHOOT: animationSet.setInterpolator(new OvershootInterpolator()); break;
                case INTERP_ACCELERATE: animationSet.setInterpolator(new AccelerateInterpolator()); break;
                case INTERP_DECELERATE: animationSet.setInterpolator(new DecelerateInterpolator()); break;
                case INTERP_LINEAR:
                default:
                    animationSet.setInterpolator(new LinearInterpolator());
                }
                animationSet.setDuration(duration);
                // Fill-before applies the first frame's transformation before the animation
                // begins.
                animationSet.setFillEnabled(true);
                animationSet.setFillBefore(true);
                animationSet.setAnimationListener(this);
                // A script name such as onDone is stored as the call onDone().
                pendingScript = (script == null || script.length() == 0) ? null : String.format("%s()", script);
                view.startAnimation(animationSet);
                view.invalidate();
                this.view=view;
            }
        }
	}

    /**
     * 애니메이션이 끝났을 때 호출될 이벤트 핸들러를 설정한다.
     * <code>AnimationEndListener</code> 인터페이스의 onScriptPending 메서드를 구현한다.
     * 
     * @see AnimationEndListener
     * @param listener 이벤트 핸들러 객체.
     */
    public void setListener(AnimationEndListener listener){
        this.listener = listener;
    }
	
    /**
     * 애니메이션이 끝났을 때 발생하는 이벤트를 처리하기 위한 인터페이스
     * AnimationEndListener 인터페이스를 구현하고, 다음의 메서드를 구현한다.
     * 	- onScriptPending : 필요한 이벤트스크립트를 처리
     * 
     *	@see WizardAnimation#setListener(AnimationEndListener)
     */
	public interface AnimationEndListener{
		public void onScriptPending(String script);
	}

    /**
     * 애니메이션이 끝났을 때 호출된다.
     * <code>AnimationListener</code> 인터페이스의 <code>onAnimationEnd</code> 메서드를 오버라이드한다.
     * 
     */
	@Override public void onAnimationEnd(Animation animation) {
        // Clearing the set makes the next addEffect build a fresh one instead of adding to the
        // finished set.
        animationSet = null;
        // The pending script is delivered at most once and then dropped.
        if(listener!=null && pendingScript!=null && pendingScript.length()!=0)
            listener.onScriptPending(pendingScript);
        pendingScript = null;
        // The layout params are set as FrameLayout params (a copy unless they already are) and
        // layout is requested before the animation is cleared.
        if(view!=null){
            //새로운 레이아웃을 만들어서 설정
            FrameLayout.LayoutParams newParams = (view.getLayoutParams() instanceof FrameLayout.LayoutParams)
                    ? (FrameLayout.LayoutParams) view.getLayoutParams()
                    : new FrameLayout.LayoutParams(view.getLayoutParams());
            //새로운 레이아웃 적용후 애니메이션 클리어
            view.setLayoutParams(newParams);
            view.requestLayout();
            view.clearAnimation();
        }
    }

    /**
     * 애니메이션이 반복되었을 때, 호출된다.
     * <code>AnimationListener</code> 인터페이스의 <code>onAnimationRepeat</code> 메서드를 오버라이드한다.
     * 
     */
	@Override public void onAnimationRepeat(Animation animation) {}
    	
    /**
     * 애니메이션이 시작되었을 때, 호출된다.
     * <code>AnimationListener</code> 인터페이스의 <code>onAnimationStart</code> 메서드를 오버라이드한다.
     * 
     */
	@Override public void onAnimationStart(Animation animation) {}

}
