/*
 * Connects to the holder's surface callbacks as soon as it is built. A camera set before the
 * surface exists is attached later in surfaceCreated. Each surface change stops the preview, sets
 * its rotation from cameraId and starts it again.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Runs the camera preview on the given SurfaceView: the camera is attached to the surface when
 * both exist, and the preview is started in the display's orientation.
 */
public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {

	SurfaceHolder mHolder;
	Camera mCamera;
	/**
	 * Used only in surfaceChanged, so setCameraId must be called before the surface changes.
	 */
	int cameraId = 0;

	public CameraPreview(Context context, SurfaceView surfaceView) {
		super(context);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
	}

	/**
	 * When the surface is not yet valid, only the reference is kept; surfaceCreated calls this
	 * again to attach it.
	 */
	public void setCamera(Camera camera) {
		mCamera = camera;
		if (mCamera != null && mHolder.getSurface().isValid()) {
			try {
				mCamera.setPreviewDisplay(mHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	/**
	 * Turns the preview to match the screen rotation, mirrored for a front camera.
	 */
	public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front example: sensor 270 and screen 90 give (360 - 0) % 360 = 0. Back example:
			// sensor 90 and screen 0 give 90.
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	/**
	 * Left empty because this group lays out no children of its own.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		setCamera(mCamera);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera != null) {
			// The orientation is changed only while the preview is stopped.
			mCamera.stopPreview();
			// The context must be an Activity, or this cast throws.
			setCameraDisplayOrientation((Activity) getContext(), cameraId, mCamera);
			mCamera.startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null)
			mCamera.stopPreview();
	}
}
