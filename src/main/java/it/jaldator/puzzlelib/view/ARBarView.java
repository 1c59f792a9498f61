/*
 * A bar of four image buttons that opens one of two pop-out option bars, one for backgrounds and
 * one for speed, and reports choices to a BarActionListener. Buttons are wired in onFinishInflate,
 * so the view must come from a layout holding their IDs. A pop-out is built and added as a child
 * on demand, sized from its button and shifted up to centre on it, then removed after its exit
 * animation, when its field returns to null. The toggle methods animate one pop-out out before the
 * other comes in, and each pick updates backgroundIndex or speedIndex before the delegate hears of
 * it.
 */
package it.jaldator.puzzlelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.jaldator.puzzlelib.fragments.BarActionListener;
import it.jaldator.puzzlelib.fragments.BarSelectionListener;
import it.jaldator.puzzlelib.sound.SoundManager;
import it.jaldator.spiderman.R;

public class ARBarView extends RelativeLayout implements View.OnClickListener, BarSelectionListener {
	
	private ImageView homeButton;
	private ImageView backgroundButton;
	private ImageView specialArButton;
	private ImageView bioButton;
	private BarActionListener delegate;
	/**
	 * -1 means no background chosen; the value is handed to a new BackgroundBarView as its
	 * preselection and restored to -1 after the cancel option 0.
	 */
	private int backgroundIndex = -1;
	/**
	 * -1 means no speed chosen; the cancel option 0 and resetBars both put it back to -1.
	 */
	private int speedIndex = -1;
	/**
	 * Non-null from showBackgroundBar until the posted removal after its exit animation; a null
	 * field is what makes the next click build a fresh bar.
	 */
	private BackgroundBarView backgroundBar;
	private RelativeLayout barView;
	private SpeedBarView speedBar;
	private LinearLayout barLayout;
	
	public ARBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ARBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ARBarView(Context context) {
		super(context);
	}

	
	/**
	 * Reads button and bar widths, so it only gets real sizes after layout; before that getWidth
	 * returns 0.
	 */
	private void showBackgroundBar() {
		
		int itemWidth = backgroundButton.getWidth();
		int itemHeight = backgroundButton.getHeight();
		backgroundBar = new BackgroundBarView(getContext(), itemWidth, itemHeight, backgroundIndex, barView.getWidth());
		backgroundBar.setDelegate(this);
		backgroundBar.addOption(R.drawable.ar_bg01_button_background, 1);
		backgroundBar.addOption(R.drawable.ar_bg02_button_background, 2);
		backgroundBar.addOption(R.drawable.ar_bg03_button_background, 3);
		backgroundBar.addOption(R.drawable.ar_bg04_button_background, 4);
		backgroundBar.addOption(R.drawable.button_slot_cancel, 0);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		int left = ((LinearLayout) backgroundButton.getParent()).getLeft();
		// Centres the taller bar on the button: a preferred height of 120 against an 80 px button
		// gives diff 20, so the bar starts 20 px above the button row. intValue truncates, so an
		// odd gap of 21 yields an offset of 10.
		float diff = (backgroundBar.getPreferredHeight() - itemHeight) / 2.0f;
		int offset = Float.valueOf(diff).intValue();
		int top = ((LinearLayout) backgroundButton.getParent()).getTop() - offset;
		
		params.setMargins(left, top, 0, 0);
		addView(backgroundBar, params);
	}
	
	/**
	 * The isEnabled check makes repeated calls harmless: the first call disables the bar, so calls
	 * made while the exit animation runs return early instead of queuing a second removal.
	 */
	private void hideBackgroundBar() {
		
		if (backgroundBar == null) 
			return;
		
		if (!backgroundBar.isEnabled()) 
			return;
		
		Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.exit_from_right);
		backgroundBar.setVisibility(View.GONE);
		backgroundBar.setEnabled(false);
		backgroundBar.setOnClickListener(null);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Removal is posted to run after the animation callback returns; until it runs,
				// backgroundBar is still non-null but disabled.
				post(new Runnable() {
					
					@Override
					public void run() {
						removeView(backgroundBar);
						backgroundBar = null;
					}
				});
			}
		});
		backgroundBar.startAnimation(animation);
	}
	
	/**
	 * Same steps as hideBackgroundBar, applied to the speed bar.
	 */
	private void hideSpeedBar() {
		
		if (speedBar == null) 
			return;
		
		if (!speedBar.isEnabled()) 
			return;
		
		Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.exit_from_right);
		speedBar.setVisibility(View.GONE);
		speedBar.setEnabled(false);
		speedBar.setOnClickListener(null);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				post(new Runnable() {
					
					@Override
					public void run() {
						removeView(speedBar);
						speedBar = null;
					}
				});
			}
		});
		speedBar.startAnimation(animation);
	}
	
	private void showSpeedBar() {
		
		int itemWidth = specialArButton.getWidth();
		int itemHeight = specialArButton.getHeight();
		// A bar opened before any speed choice preselects 1 instead of -1.
		speedBar = new SpeedBarView(getContext(), itemWidth, itemHeight, speedIndex == -1 ? 1 : speedIndex, barView.getWidth());
		speedBar.setDelegate(this);
		speedBar.addOption(R.drawable.ar_button_speed1_background, 1);
		speedBar.addOption(R.drawable.ar_button_speed2_background, 2);
		speedBar.addOption(R.drawable.button_slot_cancel, 0);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int left = ((LinearLayout) specialArButton.getParent()).getLeft();
		float diff = (speedBar.getPreferredHeight() - itemHeight) / 2.0f;
		int offset = Float.valueOf(diff).intValue();
		int top = ((LinearLayout) specialArButton.getParent()).getTop() - offset;
		
		params.setMargins(left, top, 0, 0);
		addView(speedBar, params);
		
		// first opening selects the default speed
		if (speedIndex == -1) {
			speedIndex = 1;
			// delegate is called here without a null check, so setDelegate must run before the
			// speed button is first used.
			delegate.onSpeedSelected(this, speedIndex);
		}
			
	}
	
	/**
	 * Returns at once when no background bar exists or it is already VISIBLE. If the speed bar is
	 * showing, the background bar enters only after the speed bar's exit animation ends and it has
	 * been removed, so the two are never shown together.
	 */
	public void toggleBackgroundBar() {
		
		if (backgroundBar == null) 
			return;
		
		if (backgroundBar.getVisibility() == VISIBLE) 
			return;
		
		if (speedBar != null && speedBar.getVisibility() == VISIBLE) {

			Animation outAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.exit_from_right);
			// Disabling now makes hideSpeedBar and later toggles skip this bar while it animates
			// out.
			speedBar.setVisibility(View.GONE);
			speedBar.setEnabled(false);
			speedBar.setOnClickListener(null);
			outAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					post(new Runnable() {
						
						@Override
						public void run() {
							removeView(speedBar);
							speedBar = null;
							
							Animation inAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.enter_from_left);
							backgroundBar.setVisibility(View.VISIBLE);
							backgroundBar.startAnimation(inAnimation);
						}
					});
				}
			});
			speedBar.startAnimation(outAnimation);
			
		} else {
		
			Animation inAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.enter_from_left);
			backgroundBar.setVisibility(View.VISIBLE);
			backgroundBar.startAnimation(inAnimation);
		}
	}
	
	/**
	 * Same sequence as toggleBackgroundBar with the roles of the two bars swapped.
	 */
	public void toggleSpeedBar() {
		
		if (speedBar == null) 
			return;
		
		if (speedBar.getVisibility() == VISIBLE) 
			return;
		
		if (backgroundBar != null && backgroundBar.getVisibility() == VISIBLE) {
			
			Animation outAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.exit_from_right);
			backgroundBar.setVisibility(View.GONE);
			backgroundBar.setEnabled(false);
			backgroundBar.setOnClickListener(null);
			outAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					post(new Runnable() {
						
						@Override
						public void run() {
						
							removeView(backgroundBar);
							backgroundBar = null;
							
							Animation inAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.enter_from_left);
							speedBar.setVisibility(View.VISIBLE);
							speedBar.startAnimation(inAnimation);
						}
					});
				}
			});
			backgroundBar.startAnimation(outAnimation);
			
		} else {
		
			Animation inAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.enter_from_left);
			speedBar.setVisibility(View.VISIBLE);
			speedBar.startAnimation(inAnimation);
		}
	}
	

	/**
	 * Buttons are matched by identity. Home and bio close both bars even when no delegate is set,
	 * then notify it if present; any other clicked view, such as barView, only closes both bars.
	 */
	@Override
	public void onClick(View v) {

		if (v == homeButton) {

			hideBackgroundBar();
			hideSpeedBar();				
			if (delegate == null) 
				return;
			
			delegate.onHomeClicked(this);
			
		} else if (v == backgroundButton) {
			
			// start bar view animation
			SoundManager.getInstance(getContext()).playButton();
			// Opens the bar when none exists and closes it otherwise; while a closing bar is still
			// animating its field is non-null, so a click in that window calls hideBackgroundBar
			// again, which returns early.
			if (backgroundBar == null) {
				showBackgroundBar();
				toggleBackgroundBar();
				
			} else {
				hideBackgroundBar();
			}
			
			// Raises the button layout within its parent so it is drawn over any pop-out added
			// beside it.
			barLayout.bringToFront();
			
		} else if (v == specialArButton) {
		
			SoundManager.getInstance(getContext()).playButton();
			if (speedBar == null) {
				showSpeedBar();
				toggleSpeedBar();
				
			} else {
				hideSpeedBar();
			}
			
			barLayout.bringToFront();
			
		} else if (v == bioButton) {
		
			hideBackgroundBar();
			hideSpeedBar();				
			if (delegate == null) 
				return;
			
			delegate.onBioClicked(this);
			
		} else {
			
			hideBackgroundBar();
			hideSpeedBar();
		}
	}
	
	/**
	 * Each ID must exist in the inflated layout with the cast type, otherwise the cast or
	 * setOnClickListener throws and the buttons get no listener.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		
		homeButton = (ImageView) findViewById(R.id.button_home);
		homeButton.setOnClickListener(this);
		backgroundButton = (ImageView) findViewById(R.id.button_background);
		backgroundButton.setOnClickListener(this);
		specialArButton = (ImageView) findViewById(R.id.button_special_ar);
		specialArButton.setOnClickListener(this);
		bioButton = (ImageView) findViewById(R.id.button_bio);
		bioButton.setOnClickListener(this);
		barLayout = (LinearLayout) findViewById(R.id.barViewLayout);
		barView = (RelativeLayout) findViewById(R.id.barView);
		// barView is a click target too, so a tap on the bar's background reaches onClick's last
		// branch and closes both pop-outs.
		barView.setOnClickListener(this);
		
	}

	public void setDelegate(BarActionListener delegate) {
		this.delegate = delegate;
	}

	/**
	 * Without a delegate a pick is ignored entirely, with no sound and no index change. Example:
	 * choosing 0 on the speed bar sends 0 to the delegate, resets speedIndex to -1 and hides the
	 * bar, so the next opening reports speed 1 again; choosing 0 on the background bar also sends
	 * 0 but leaves that bar open.
	 */
	@Override
	public void onOptionSelected(OptionBarView source, int index) {
		
		if (delegate != null) {
		
			SoundManager.getInstance(getContext()).playButton();
			if (source == backgroundBar) {
				
				backgroundIndex = index;
				delegate.onBackgroundSelected(this, index);
				
				if (index == 0) {
					backgroundIndex = -1;
				}
				
			} else if (source == speedBar) {
				
				speedIndex = index;
				delegate.onSpeedSelected(this, index);
				
				if (index == 0) {
					speedIndex = -1;
					hideSpeedBar();
				}
			}
		}
	}

	/**
	 * Only changes the preselection of the next BackgroundBarView built; an open bar is not
	 * updated.
	 */
	public void setBackgroundIndex(int index) {
		this.backgroundIndex = index;
	}

	/**
	 * Resets only the speed choice; backgroundIndex is kept, so a reopened background bar still
	 * preselects the last background.
	 */
	public void resetBars() {
		speedIndex = -1;
		hideBackgroundBar();
		hideSpeedBar();
	}

}
