/*
 * Keeps at most one MediaPlayer. playSound stops and releases the previous player before preparing
 * a new one synchronously, and the completion listener reports to the finish listener and then
 * releases the player. The other fields only hold the list position, image view, animation and
 * friend flag that callers record for the item playing.
 */
package com.zendania.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Plays one sound file at a time and remembers which list item started it.
 */
public class MediaManager {

	public interface OnPalyFinishListener {
		void onFinish(MediaPlayer mp);
	}

	private final boolean looping;
	private MediaPlayer mediaPlayer;
	private OnPalyFinishListener onPalyFinishListener;
	/**
	 * -1 means no item has been recorded yet.
	 */
	private int prePostion = -1;
	private ImageView preImageView;
	private boolean friend;
	private AnimationDrawable preAnimationDrawble;

	public MediaManager(boolean looping) {
		this.looping = looping;
	}

	/** Plays the file; false when it cannot be played. */
	public boolean playSound(String path, Context context) {
		stopSound();
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.setLooping(looping);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					if (onPalyFinishListener != null) {
						onPalyFinishListener.onFinish(mp);
					}
					// This releases the player after the finish callback. With looping on,
					// completion does not fire, so only stopSound ends playback.
					stopSound();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			// On a bad path or a failed prepare, the new player is released. The previous one was
			// already stopped, so false leaves nothing playing.
			player.release();
			return false;
		}
		// Stored only after start succeeds, so mediaPlayer never refers to a player that failed to
		// prepare.
		mediaPlayer = player;
		return true;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void stopSound() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void setOnPalyFinishListener(OnPalyFinishListener listener) {
		onPalyFinishListener = listener;
	}

	public int getPrePostion() {
		return prePostion;
	}

	public void setPrePostion(int prePostion) {
		this.prePostion = prePostion;
	}

	public ImageView getPreImageView() {
		return preImageView;
	}

	public void setPreImageView(ImageView preImageView) {
		this.preImageView = preImageView;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public void setPreAnimationDrawble(AnimationDrawable preAnimationDrawble) {
		this.preAnimationDrawble = preAnimationDrawble;
	}
}
