/*
 * Plays short interface and puzzle sound effects through one SoundPool owned by a lazily created
 * singleton. Callers get the instance with getInstance, call loadSounds to build the pool and
 * queue all eleven raw resources, then call the play methods. Loading is asynchronous:
 * onLoadComplete sets a per-sound flag, and each play method does nothing until its flag is set.
 * release drops the singleton and frees the pool, so a later getInstance starts from scratch.
 */
package it.jaldator.puzzlelib.sound;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import it.jaldator.spiderman.R;

public class SoundManager implements SoundPool.OnLoadCompleteListener {

    /**
     * Sample IDs returned by SoundPool.load; each is passed to play only after its matching Loaded
     * flag below is true.
     */
    private int successId;
    private int pieceFailedId;
    private int pieceSuccessId;
    private int selectStampId;
    private int stampAddId;
    private int saveSuccessId;
    private int unlockSuccessId;
    private int selectBioId;
    private int selectModeId;
    private int buttonId;
    private int selectLevelId;
    /**
     * Set only from onLoadComplete when the matching sample reports status 0; a failed load leaves
     * the flag false and that sound silent.
     */
    private boolean successLoaded = false;
    private boolean pieceFailedLoaded = false;
    private boolean pieceSuccessLoaded = false;
    private boolean selectStampLoaded = false;
    private boolean stampAddLoaded = false;
    private boolean saveSuccessLoaded = false;
    private boolean unlockSuccessLoaded = false;
    private boolean selectBioLoaded = false;
    private boolean selectModeLoaded = false;
    private boolean buttonLoaded = false;
    private boolean selectLevelLoaded = false;
    private Context context;

    @SuppressWarnings("deprecation")
	private SoundPool soundPool;
    private static SoundManager instance;

    private SoundManager(Context context) {
        this.context = context;
    }
    
    /**
     * Lollipop and later: the pool is tagged as game sonification audio. No setMaxStreams call is
     * made, so the builder's default stream limit applies rather than the 10 used by the legacy
     * path.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPool()
    {
        AudioAttributes attributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
        soundPool = new SoundPool.Builder()
            .setAudioAttributes(attributes)
            .build();
    }
    
    /**
     * Pre-Lollipop path: up to 10 simultaneous streams on the music stream, with the quality
     * argument left at its default of 0.
     */
    @SuppressWarnings("deprecation")
    protected void createLegacySoundPool()
    {
    	soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }
    

    /**
     * Guards loadSounds so the pool is built and the samples queued once per instance; only
     * release clears it.
     */
    private boolean loaded = false;

    public void loadSounds() {
    	if (loaded) {
    		return;
    	}
    	
    	// SoundPool.Builder and AudioAttributes exist only from Lollipop, so older devices take
    	// the constructor path.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    	{
			createSoundPool();
    	}
    	else
    	{
			createLegacySoundPool();
    	}
        // Registered before any load so every completion reaches onLoadComplete.
        soundPool.setOnLoadCompleteListener(this);
        // load returns at once; a play call made right after loadSounds may stay silent until the
        // completion arrives. Reordering these calls changes which flag each completion sets.
        successId = soundPool.load(context, R.raw.puzzle_success, 1);
        pieceFailedId = soundPool.load(context, R.raw.puzzle_piece_failed, 1);
        pieceSuccessId = soundPool.load(context, R.raw.puzzle_piece_success, 1);
        selectStampId = soundPool.load(context, R.raw.select_stamp, 1);
        stampAddId = soundPool.load(context, R.raw.stamp_add, 1);
        saveSuccessId = soundPool.load(context, R.raw.save_success, 1);
        unlockSuccessId = soundPool.load(context, R.raw.unlock_success, 1);
        selectBioId = soundPool.load(context, R.raw.select_bio, 1);
        selectModeId = soundPool.load(context, R.raw.select_mode, 1);
        buttonId = soundPool.load(context, R.raw.button, 1);
        selectLevelId = soundPool.load(context, R.raw.select_puzzle_level, 1);
    	// Set after queueing rather than after completion, so a second call returns early even
    	// while samples are still loading.
    	loaded = true;
    }
    
    /**
     * Plays exactly the same sample as playPieceFailed.
     */
    public void playPieceFailedDefault() {
    	playPieceFailed();
     }
    
    /**
     * Full left and right volume, priority 1, no loop (0) and normal rate (1.0); every play method
     * here passes the same values.
     */
    public void playStampAdd() {
        if (stampAddLoaded) {
            soundPool.play(stampAddId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
     }
    
    public void playSelectBio() {
        if (selectBioLoaded) {
            soundPool.play(selectBioId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
     }
    
    
    public void playButton() {
        if (buttonLoaded) {
            soundPool.play(buttonId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
     }
    
    
	public void playPieceFailed() {
		if (pieceFailedLoaded) {
		    soundPool.play(pieceFailedId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
	
	public void playPieceSuccess() {
		if (pieceSuccessLoaded) {
		    soundPool.play(pieceSuccessId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

	public void playSuccess() {
		if (successLoaded) {
		    soundPool.play(successId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

	public void playSaveSuccess() {
		if (saveSuccessLoaded) {
		    soundPool.play(saveSuccessId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
	
	public void playSelectMode() {
		if (selectModeLoaded) {
		    soundPool.play(selectModeId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

	public void playSelectLevel() {
		if (selectLevelLoaded) {
		    soundPool.play(selectLevelId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

	
	/**
	 * Plays exactly the same sample as playSelectMode.
	 */
	public void playSelectModeDefault() {
		playSelectMode();
	}

	public void playSelectStamp() {
		if (selectStampLoaded) {
		    soundPool.play(selectStampId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

    
    // Sample ids are matched against the order in which the sounds are loaded.
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    	// Status 0 is SoundPool's success code; a nonzero status or an ID outside 1 to 11 leaves
    	// every flag unchanged.
    	if (sampleId == 1 && status == 0) {
    		successLoaded = true;
		} else if (sampleId == 2 && status == 0) {
			pieceFailedLoaded = true;
		} else if (sampleId == 3 && status == 0) {
			pieceSuccessLoaded = true;
		} else if (sampleId == 4 && status == 0) {
			selectStampLoaded = true;
		} else if (sampleId == 5 && status == 0) {
			stampAddLoaded = true;
		} else if (sampleId == 6 && status == 0) {
			saveSuccessLoaded = true;
		} else if (sampleId == 7 && status == 0) {
			unlockSuccessLoaded = true;
		} else if (sampleId == 8 && status == 0) {
			selectBioLoaded = true;
		} else if (sampleId == 9 && status == 0) {
			selectModeLoaded = true;
		} else if (sampleId == 10 && status == 0) {
			buttonLoaded = true;
		} else if (sampleId == 11 && status == 0) {
			selectLevelLoaded = true;
		}
    }

	public void playUnlockSuccess() {
		if (unlockSuccessLoaded) {
			soundPool.play(unlockSuccessId, 1.0f, 1.0f, 1, 0, 1.0f);
		}	
	}
	
    /**
     * The singleton and loaded flag are cleared before the null check, so even an instance that
     * never loaded is dropped and the next getInstance builds a new manager.
     */
    public void release() {
        instance = null;
        loaded = false;
        if (soundPool == null) return;
        soundPool.release();
    }
    
    /**
     * The context argument is used only when the instance is created; later callers get the
     * manager bound to the first context.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }
}
