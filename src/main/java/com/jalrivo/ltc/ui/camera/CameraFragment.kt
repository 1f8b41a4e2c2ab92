/*
 * Runs a guided two-photo body capture: a Camera2 preview on textureView is sampled over and over
 * on a background thread by an image classifier, whose points are drawn by drawView, while
 * accelerometer and magnetometer readings drive a level indicator. drawView reports pose codes
 * back through PointCallback, and each code becomes a spoken prompt. The SpeakFinishEvent for that
 * prompt re-enables checking one second later, so checks and speech take turns. A correct front
 * pose, then a correct side pose, each grab one preview frame. After the second frame both bitmaps
 * are written to files and handed to CameraViewModel, whose result opens the measurement screen.
 * Camera opening and closing are serialized by a one-permit semaphore, and onResume/onPause start
 * and stop the background thread around them.
 */
package com.jalrivo.ltc.ui.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioManager
import android.media.ImageReader
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.common.toast
import com.jalrivo.ltc.R
import com.jalrivo.ltc.event.MainUpdateEvent
import com.jalrivo.ltc.event.SpeakFinishEvent
import com.jalrivo.ltc.pose.CompareSizesByArea
import com.jalrivo.ltc.pose.Constants
import com.jalrivo.ltc.pose.ImageClassifier
import com.jalrivo.ltc.pose.ImageClassifierFloatInception
import com.jalrivo.ltc.pose.ImageSaver
import com.jalrivo.ltc.pose.PointCallback
import com.jalrivo.ltc.pose.OnFocusListenable
import com.jalrivo.ltc.ui.result.MeasureResultActivity
import com.jalrivo.ltc.utils.DimenUtil
import com.jalrivo.ltc.utils.ImageUtils
import com.jalrivo.ltc.utils.TTSUtils
import com.jalrivo.ltc.widget.DialogUtils
import com.jalrivo.ltc.widget.ShapeLoadingDialog
import kotlinx.android.synthetic.main.fragment_camera2_basic.*
import java.io.File
import java.math.BigDecimal
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Several flags together decide which stage is active. open ends the level check, photoFlag says
 * the phone is level, openFront and openLeft mark finished front and side photos, isVertical
 * pauses the level prompt, and isHand stops side re-checks. These flags are read and written from
 * sensor callbacks, pose callbacks and speech-finish events.
 */
class CameraFragment : BaseVmFragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, PointCallback, OnFocusListenable, SensorEventListener {
    /**
     * Stays null when ImageClassifierFloatInception.create throws in onActivityCreated;
     * classifyFrame then returns early on every pass, so no pose points are drawn.
     */
    private var classifier: ImageClassifier? = null

    /**
     * Target file for every image ImageSaver writes. It is assigned in onActivityCreated, which
     * has to happen before imageReader delivers its first image, because the listener reads it
     * directly.
     */
    private lateinit var file: File

    private var scanThread: HandlerThread? = null
    private var scanHandler: Handler? = null

    /**
     * Runs the camera device and session callbacks, the ImageReader saves and the periodicClassify
     * loop. It is created in onResume and ended in onPause.
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var imageReader: ImageReader? = null
    /**
     * Set only by setUpCameraOutputs when a camera matching mCameraId has a stream map.
     * createCameraPreviewSession and configureTransform check isInitialized before reading it.
     */
    private lateinit var previewSize: Size
    /**
     * Degrees from CameraCharacteristics.SENSOR_ORIENTATION. Read by areDimensionsSwapped and by
     * the JPEG orientation formula in captureStillPicture.
     */
    private var sensorOrientation = 0
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    private lateinit var previewRequest: CaptureRequest
    private var flashSupported = false
    private lateinit var shapeLoadingDialog: ShapeLoadingDialog

    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var cameraId: String? = null
    private var layoutFrame: FrameLayout? = null
    private var isVertical = true
    /**
     * Step of the focus/exposure sequence read by captureCallback.process on the background
     * thread. lockFocus, runPrecaptureSequence, unlockFocus and process itself write it.
     */
    private var state = STATE_PREVIEW
    /**
     * One permit. openCamera takes it with tryAcquire and the device callbacks give it back, so
     * closeCamera's acquire blocks while an open is still pending instead of closing a half-opened
     * device.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * Installed only when textureView has no surface yet. Once the surface exists, the camera is
     * opened with the texture's size, and later size changes only recompute the preview transform.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            configureTransform(width, height)
        }

        // Returning true lets the view release the SurfaceTexture itself once it is destroyed.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        }
    }

    /**
     * Its callbacks run on backgroundHandler, the handler openCamera passes to
     * CameraManager.openCamera.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            // Releases the permit taken by tryAcquire in openCamera once the preview session has
            // been asked for, so a closeCamera waiting in acquire can't close the device before.
            this@CameraFragment.cameraDevice = cameraDevice
            createCameraPreviewSession()
            cameraOpenCloseLock.release()
        }

        // Releases the permit first so that a closeCamera or openCamera waiting on the semaphore
        // is not blocked. Then it closes the device and clears the field, which
        // createCameraPreviewSession's onConfigured checks.
        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@CameraFragment.cameraDevice = null
        }

        // Reuses the disconnect cleanup so the permit is released only once, then finishes the
        // host activity.
        override fun onError(cameraDevice: CameraDevice, error: Int) {
            onDisconnected(cameraDevice)
            this@CameraFragment.activity?.finish()
        }
    }

    /**
     * Each image is taken from the reader at once and written to file by ImageSaver on the
     * background thread; taking it promptly keeps the reader's two-image buffer from filling.
     */
    private val onImageAvailableListener = ImageReader.OnImageAvailableListener {
        backgroundHandler?.post(ImageSaver(it.acquireNextImage(), file))
    }

    /**
     * frontBitmap being null means the front photo is still pending. takePicture fills frontBitmap
     * first and sideBitmap on its next call, and retake clears both.
     */
    private var frontBitmap: Bitmap? = null
    private var sideBitmap: Bitmap? = null
    /**
     * Cached once saved, so repeated submits reuse the same files instead of writing the bitmaps
     * again.
     */
    private var frontFile: File? = null
    private var leftFile: File? = null
    private lateinit var cameraViewModel: CameraViewModel
    /**
     * Read from the arguments written by newInstance and copied into the view model in
     * onActivityCreated.
     */
    private var personalInfoId: Int = 0
    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initViewModel() {
        cameraViewModel = getFragmentViewModel(CameraViewModel::class.java)
    }

    /**
     * Dismisses the loading dialog before branching so it closes on both success and failure.
     * Success opens the result screen with the returned record id, posts MainUpdateEvent and
     * finishes the activity.
     */
    override fun observe() {
        cameraViewModel.cameraLiveData.observe(this, Observer {
            shapeLoadingDialog.dismiss()
            if (it.isSuccess()) {
                MeasureResultActivity.start(mActivity, it.data.measureRecordId)
                EventBus.getDefault().post(MainUpdateEvent())
                mActivity.finish()
            } else {
                it.message.toast()
            }
        })
    }


    private var acc_sensor: Sensor? = null
    private var mag_sensor: Sensor? = null
    private var sensorManager: SensorManager? = null

    /**
     * Registers with EventBus here, and unregisters in onDestroy, so onEvent receives
     * SpeakFinishEvent. The opening prompt uses utterance id voice_first, whose finish event
     * changes nothing.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        drawView.setCallback(this)
        iv_back.setOnClickListener(this)
        iv_change.setOnClickListener(this)
        iv_takepack.setOnClickListener(this)
        rl_photo.setOnClickListener(this)
        iv_clean.setOnClickListener(this)

        // mCameraId is lateinit, so it must be set here before any openCamera or switchCamera
        // reads it.
        mCameraId = "0"
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        tv_title.text = "0/2"
        TTSUtils.getInstance().init(context)
        TTSUtils.getInstance().speak("请将手机垂直于地面并使全身显示在手机屏幕内", "voice_first")
    }


    override fun getLayoutId(): Int? {
        return R.layout.fragment_camera2_basic
    }

    override fun getDataBindingConfig(): DataBindingConfig? {
        return null
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }


    private fun onAngleChanged(rollAngle: Float, pitchAngle: Float, azimuth: Float) {
        levelview.setAngle(rollAngle, azimuth)
    }

    /**
     * Replaced with a clone on each event so later reuse of the event's array cannot change stored
     * readings. Both arrays stay all zero until the first event of their sensor type arrives.
     */
    private var accValues = FloatArray(3)
    private var magValues = FloatArray(3)
    /**
     * Filled by getRotationMatrix as a 3x3 matrix in nine floats; getOrientation then writes three
     * radian angles into values.
     */
    private val r = FloatArray(9)

    private val values = FloatArray(3)
    private var way = 1
    /**
     * Each event updates only the array for its own sensor type, and then the matrix is rebuilt
     * from both latest readings. The non-null assertion on event makes a null event throw.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        when (event!!.sensor.type) {
            Sensor.TYPE_ACCELEROMETER ->  //加速度传感器数据
                accValues = event.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD ->  //磁场传感器数据
                magValues = event.values.clone()
        }

        /**
         * r是一个长度为9的float数组，代表一个3*3的旋转矩阵，
         * 可以通过getOrientation(r, values)得到手机的方向
         */
        SensorManager.getRotationMatrix(r, null, accValues, magValues)
        /**
         * values数组存储手机的方向信息（弧度），内含元素个数为3，
         * 依次为：
         * values[0]：azimuth，方向。
         * values[1]：pitch，倾斜角度。
         * values[2]：roll，旋转角度。
         */
        SensorManager.getOrientation(r, values)

        // The three numbers handed to levelview are read from accValues, with index 2 negated, and
        // passed as roll and azimuth.
        val azimuth = accValues[0]
        val pitchAngle = accValues[1]
        val rollAngle = -accValues[2]

        var rollAngleDegress = Math.toDegrees(rollAngle.toDouble())
        var azimuthDegress = Math.toDegrees(azimuth.toDouble())

        onAngleChanged(rollAngle, pitchAngle, azimuth)

        // open becomes true once the side photo is complete (voice_left_complete), which ends the
        // level check; retake and a resume after a pause set it back to false.
        if (!open) {

            // While isVertical is true, a level phone sets photoFlag, the gate onCheckList and
            // onCheckSideList need. A tilted phone clears isVertical and photoFlag and speaks the
            // level prompt. isVertical returns to true one second after that prompt finishes
            // (voice_vertical), so the prompt is not repeated on every sensor event.
            if (isVertical) {
                if (levelview.isInCircle) {
                    photoFlag = true
                } else {
                    if (way == 1) {
                        isVertical = false
                        TTSUtils.getInstance().speak("请将手机垂直于地面", "voice_vertical")
                        photoFlag = false
                    } else {
                        isVertical = false
                        TTSUtils.getInstance().speak("请将手机垂直于地面", "voice_vertical")
                        photoFlag = false
                    }
                }
            }
        }
    }

    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var screenRatio = BigDecimal(0)
    /**
     * Places levelview's top edge at half the screen height minus DimenUtil.dp2px of 35, taken
     * from the display metrics each time the window gains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {

            /*得到屏幕的宽和高*/
            screenWidth = resources.displayMetrics.widthPixels
            screenHeight = resources.displayMetrics.heightPixels
            // screenRatio is still 0 here if setUpCameraOutputs has not run yet.
            Log.d(TAG, "screenradio=" + screenRatio + screenHeight + screenWidth)
            var levelview_params = levelview.layoutParams as RelativeLayout.LayoutParams

            levelview_params.topMargin = screenHeight / 2 - DimenUtil.dp2px(context, 35f)

            levelview.layoutParams = levelview_params
        }
    }


    /**
     * Read by periodicClassify and written by the start/stop thread methods, always inside
     * synchronized(lock).
     */
    private var runClassifier = false
    /**
     * Runs its work with runOnUiThread because it touches views and speech. It acts only in the
     * front stage, when photoFlag is true and openFront is false. setCheck(false) pauses front
     * checking until the finish event of the spoken prompt re-enables it one second later. Code
     * 10086 speaks voice_correct, whose finish event takes the picture.
     */
    override fun onCheckList(checkCode: Int) {
        Log.d(TAG, "fragment.str: " + checkCode)
        requireActivity().runOnUiThread {

            if (photoFlag) {

                if (!openFront) {
                    drawView.setCheck(false)

                    if (checkCode == 10086) {
                        TTSUtils.getInstance().speak("姿势正确，开始拍照", "voice_correct")
                    } else if (checkCode == 10001) {
                        //左手
                        TTSUtils.getInstance().speak("请将左臂伸直", "voice_leftArm_straight")

                    } else if (checkCode == 10002) {
                        TTSUtils.getInstance().speak("请将右臂伸直", "voice_rightArm_straight")

                    } else if (checkCode == 10003) {
                        TTSUtils.getInstance().speak("请将左臂抬高", "voice_leftArm_high")

                    } else if (checkCode == 10004) {
                        TTSUtils.getInstance().speak("请将右臂抬高", "voice_rightArm_high")

                    } else if (checkCode == 10005) {
                        TTSUtils.getInstance().speak("请将左臂降低", "voice_leftArm_low")
                    } else if (checkCode == 10006) {
                        TTSUtils.getInstance().speak("请将右臂降低", "voice_rightArm_low")

                    } else if (checkCode == 10007) {
                        TTSUtils.getInstance().speak("请将双脚分开一些", "voice_leg_open")

                    } else if (checkCode == 10008) {
                        TTSUtils.getInstance().speak("请将双脚收拢一些", "voice_leg_close")


                    } else if (checkCode == 10009) {
                        TTSUtils.getInstance().speak("请将头部摆正", "voice_head_just")
                    } else if (checkCode == 10010){
                        TTSUtils.getInstance().speak("请将全身进入屏幕", "voice_all")
                    }
                }
            }
        }
    }

    /**
     * Acts only in the side stage, when the front photo is done (openFront) and the side photo is
     * not (openLeft false). Code 9999 hides the capture button and sets isHand, which stops the
     * delayed side re-checks in onEvent. Codes 20003 and 20004 speak the same prompt, and 20086
     * leads to the picture through voice_correct.
     */
    override fun onCheckSideList(sideCode: Int) {
        Log.d("asd-->", "fragment.1: " + sideCode)
        Log.d("asd-->", "fragment.2: " + photoFlag)
        Log.d("asd-->", "fragment.3: " + openFront)
        Log.d("asd-->", "fragment.4: " + !openLeft)

        requireActivity().runOnUiThread {
            if (photoFlag) {

                if (openFront) {
                    if (!openLeft) {
                        drawView.setSideCheck(false)
                        if (sideCode == 9999) {
                            iv_takepack.visibility = View.GONE
                            isHand = true
                        } else if (sideCode == 20086) {
                            TTSUtils.getInstance().speak("姿势正确，开始拍照", "voice_correct")
                        } else if (sideCode == 20000) {
                            TTSUtils.getInstance().speak("请将全身进入屏幕", "please_put_your_whole_body_into_the_screen")
                        } else if (sideCode == 20001) {
                            TTSUtils.getInstance().speak("请不要低头", "voice_leftArm_straight_left")
                        } else if (sideCode == 20002) {
                            TTSUtils.getInstance().speak("请您站直", "voice_rightArm_straight_left")
                        } else if (sideCode == 20003) {
                            TTSUtils.getInstance().speak("请将双手紧贴裤线", "put_hands_down")
                        } else if (sideCode == 20004) {
                            TTSUtils.getInstance().speak("请将双手紧贴裤线", "put_hands_down")
                        } else if (sideCode == 20005) {
                            TTSUtils.getInstance().speak("请将双腿伸直", "legs_straight")
                        } else if (sideCode == 20006) {
                            TTSUtils.getInstance().speak("请将双腿并拢", "legs_together")
                        }
                    }
                }
            }
        }
    }

    /**
     * Cleared when the front photo is done, so a front re-check already scheduled by a delayed
     * Handler does not turn front checking back on. Side re-checks are gated on isHand instead.
     */
    private var frontVoiceSwitch :Boolean = true
    private var sideVoiceSwitch :Boolean = true
    /**
     * Delivered on the main thread. Most branches re-enable the front or side check one second
     * after a prompt ends, giving the user time to move. voice_correct, voice_left_start and the
     * two completion ids instead move the flow between stages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SpeakFinishEvent) {
        when (event.utteranceId) {
            "voice_first" -> {

            }
            "voice_vertical" -> {
                // Handler() binds to the calling thread's looper, which is the main looper here
                // because of ThreadMode.MAIN, so the delayed flag change runs on the main thread.
                val handler = Handler()
                handler.postDelayed({
                    isVertical = true
                }, 1000)
            }

            "voice_all" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_correct" -> {
                // Shared by both stages; takePicture decides front or side from whether
                // frontBitmap is already set.
                takePicture(1)
            }

            // 检测站立姿势
            "voice_leftArm_straight" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_rightArm_straight" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_leftArm_high" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_rightArm_high" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_leg_open" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_leg_close" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_head_just" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_rightArm_low" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }
            "voice_leftArm_low" -> {
                val handler = Handler()
                handler.postDelayed({
                    if (frontVoiceSwitch) {
                        drawView.setCheck(true)
                    }
                }, 1000)
            }

            //侧面检测
            "voice_left_start" -> {
                // Switches drawView from front checking to side checking once the side instruction
                // has been spoken.
                drawView.setCheck(false)
                drawView.setSideCheck(true)

            }
            "please_put_your_whole_body_into_the_screen" -> {
                val handler = Handler()
                handler.postDelayed({
                    if(!isHand){
                        drawView.setSideCheck(true)
                    }
                }, 1000)
            }
            "voice_leftArm_straight_left" -> {
                val handler = Handler()
                handler.postDelayed({
                    if(!isHand) {
                        drawView.setSideCheck(true)
                    }
                }, 1000)
            }
            "voice_rightArm_straight_left" -> {
                val handler = Handler()
                handler.postDelayed({
                    if(!isHand) {
                        drawView.setSideCheck(true)
                    }
                }, 1000)
            }
            "put_hands_down" -> {
                val handler = Handler()
                handler.postDelayed({
                    if(!isHand) {
                        drawView.setSideCheck(true)
                    }
                }, 1000)
            }
            "voice_arms_falling" -> {
                val handler = Handler()
                handler.postDelayed({
                    if(!isHand) {
                        drawView.setSideCheck(true)
                    }
                }, 1000)

            }
            "legs_straight" -> {
                val handler = Handler()
                handler.postDelayed({
                    if(!isHand) {
                        drawView.setSideCheck(true)
                    }
                }, 1000)
            }
            "legs_together" -> {
                val handler = Handler()
                handler.postDelayed({
                    if(!isHand) {
                        drawView.setSideCheck(true)
                    }
                }, 1000)

            }
            "voice_legs_close" -> {
                val handler = Handler()
                handler.postDelayed({
                    if(!isHand) {
                        drawView.setSideCheck(true)
                    }
                }, 1000)

            }
            "voice_left_complete" -> {
                // Stops any queued speech, then sets open so the level check stops and openLeft so
                // later side codes are ignored. postMessage then saves both photos and starts the
                // upload.
                TTSUtils.getInstance().stop()
                isVertical = false
                open = true
                openLeft = true
                sideVoiceSwitch = false
                drawView.setSideCheck(false)
                postMessage()

            }
            "voice_front_complete" -> {
                // Moves to the side stage: openFront switches the callbacks from onCheckList to
                // onCheckSideList, and the tip image changes. classifier.value becomes 0.05f,
                // which retake sets back to 0.1f. The side instruction is spoken with id
                // voice_left_start, whose finish turns on side checking.
                openFront = true
                iv_tip.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_camera_side))
                frontVoiceSwitch = false
                classifier!!.value = 0.05f
                TTSUtils.getInstance().speak("请侧向镜头，双脚并拢，自然直立，双臂紧贴裤缝", "voice_left_start")
            }
        }
    }

    /**
     * Grabs the current preview frame from textureView rather than from imageReader. Width and
     * height are swapped because previewSize is in sensor orientation; for example, a 1920x1080
     * preview gives a 1080x1920 bitmap. Rotating by 0 degrees makes createBitmap return a
     * same-size copy.
     */
    private fun takePicture(from: Int) {
        val bitmap = textureView.getBitmap(previewSize.height, previewSize.width)

        // 创建新的旋转了的,和原图一样大小的图像
        val mPostProcessImg: Bitmap?
        val mNoPreviewMatrix = Matrix()
        mNoPreviewMatrix.setRotate(0f)
        mPostProcessImg = bitmap?.let {
            Bitmap.createBitmap(
                it, 0, 0,
                it.width, it.height, mNoPreviewMatrix, false
            )
        }
        // The first call fills frontBitmap and every later call replaces sideBitmap, until retake
        // clears both.
        if (frontBitmap == null) {
            frontBitmap = mPostProcessImg
            iv_photo.setImageBitmap(frontBitmap)
            coarseCount++
            tv_title.text = "$coarseCount/2"
            iv_change.visibility = View.GONE
            if (sideBitmap != null){
                iv_takepack.visibility = View.GONE
                rl_photo.visibility = View.VISIBLE
                iv_clean.visibility = View.VISIBLE

            }else {
                iv_takepack.visibility = View.GONE
                rl_photo.visibility = View.GONE
                iv_clean.visibility = View.GONE
            }

            // Speaking voice_front_complete triggers the side-stage switch in onEvent;
            // setCheck(false) keeps front checking off meanwhile.
            TTSUtils.getInstance().speak("正面拍摄完成", "voice_front_complete")
            drawView.setCheck(false)
        } else {
            sideVoiceSwitch = false
            sideBitmap = mPostProcessImg
            iv_photo.setImageBitmap(sideBitmap)
            coarseCount++
            tv_title.text = "$coarseCount/2"
            rl_photo.visibility = View.VISIBLE
            iv_photo.visibility = View.VISIBLE
            iv_clean.visibility = View.VISIBLE
            // The finish of voice_left_complete sets the end-of-capture flags and starts
            // postMessage.
            TTSUtils.getInstance().speak("侧面拍摄完成,正在分析", "voice_left_complete")
        }
    }


    private var pauseRes: Int = 0
    /**
     * Sets the music stream to half its maximum, whatever the current level, using integer
     * division: a maximum of 15 gives 7.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager: AudioManager =
            requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        var currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
        var maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 4)

    }

    // 已拍摄的照片数量
    private var coarseCount: Int = 0
    /**
     * openFront becomes true when the front photo's completion prompt finishes, and openLeft when
     * the side one's does; retake clears both.
     */
    private var openFront = false
    private var openLeft = false

    /**
     * Redraws the pose overlay on the UI thread; the text itself is not shown.
     * @param text The message
     */
    private fun showToast(text: String) {
        val activity = activity
        if (activity != null) {

            activity.runOnUiThread { drawView.invalidate() }
        }
    }

    /**
     * arguments must have been set through newInstance, or the non-null assertion throws. drawView
     * receives the classifier's input size so it can scale the reported points to the view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        personalInfoId = arguments!!.getInt("personalInfoId")
        cameraViewModel.personalInfoId.set(personalInfoId)
        file = File(requireActivity().getExternalFilesDir(null), Constants.PIC_FILE_NAME)
        try {
            classifier =
                ImageClassifierFloatInception.create(requireActivity())
            if(drawView!=null) {
                drawView.setImgSize(classifier!!.imageSizeX, classifier!!.imageSizeY)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize an image classifier.", e)
        }
        iv_tip.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.mipmap.ic_camera_front))
    }

    /**
     * pauseRes is 1 only after onPause, so the first resume skips turning the level check back on.
     * The background thread is started before openCamera because openCamera hands
     * backgroundHandler to the camera service. The accelerometer is polled at game rate and the
     * magnetometer at normal rate.
     */
    override fun onResume() {
        super.onResume()

        if (pauseRes == 1) {
            pauseRes = 0
            open = false
            isVertical = true
            TTSUtils.getInstance().resume()
        }
        acc_sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        mag_sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        sensorManager!!.registerListener(this, acc_sensor, SensorManager.SENSOR_DELAY_GAME)
        sensorManager!!.registerListener(this, mag_sensor, SensorManager.SENSOR_DELAY_NORMAL)
        startBackgroundThread()
        if (textureView.isAvailable) {
            openCamera(textureView.width, textureView.height)
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener)
        }
        iv_tip.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.mipmap.ic_camera_front))
    }

    /**
     * Closes the camera while the background thread is still alive, then stops the thread.
     * pauseRes records the pause for the next onResume.
     */
    override fun onPause() {
        closeCamera()
        TTSUtils.getInstance().pause()
        stopBackgroundThread()
        pauseRes = 1
        super.onPause()
    }

    private var isHand = false

    private lateinit var mCameraId: String
    /**
     * Toggles mCameraId between "0" and "1", closing the current device before reopening, because
     * setUpCameraOutputs and openCamera both use mCameraId. way records the choice: 1 for "0" and
     * 0 for "1".
     */
    private fun switchCamera() {
        if (mCameraId == "0") {
            mCameraId = "1"
            closeCamera()
            reopenCamera()
            iv_takepack.visibility = View.GONE
            way = 0
        } else {
            mCameraId = "0"
            closeCamera()
            reopenCamera()
            iv_takepack.visibility = View.GONE
            way = 1
        }
    }

    //权限请求
    private fun requestCameraPermission() {
        // Without a rationale to show, permission is requested at once; otherwise the confirm
        // dialog is shown first, and the same request is made when it is confirmed.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            requestPermissions(Array(1) { "android.permission.CAMERA" }, Constants.REQUEST_CAMERA_PERMISSION)
        } else {
            DialogUtils.confirm(requireContext(), "测量需要使用相机，请允许相机权限") {
                requestPermissions(Array(1) { "android.permission.CAMERA" }, Constants.REQUEST_CAMERA_PERMISSION)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        if (requestCode == Constants.REQUEST_CAMERA_PERMISSION) {
            if (grantResults.size == 1) {
                val grantResult = grantResults[0]
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }

    /**
     * Sets up member variables related to camera.
     *
     * @param width  The width of available size for camera preview
     * @param height The height of available size for camera preview
     */
    private fun setUpCameraOutputs(width: Int, height: Int) {
        val manager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // Outputs are sized from the camera that openCamera opens, mCameraId, if it has a
            // stream map. The loop returns after that camera.
            for (cameraId in manager.cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(cameraId)
                // Characteristics are read for every id, but only the one equal to mCameraId goes
                // further. If no id matches, nothing is set and previewSize stays uninitialized.
                if (cameraId != mCameraId) {
                    continue
                }
                val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?: continue

                // For still image captures, we use the largest available size.
                // Models whose name contains "ONE" capture RAW_SENSOR; all others capture JPEG.
                // The largest size is taken for that format.
                val imageFormat = if (Build.MODEL.contains("ONE")) {
                    ImageFormat.RAW_SENSOR
                } else {
                    ImageFormat.JPEG
                }
                // The largest output size for the chosen format, by CompareSizesByArea. It sizes
                // imageReader and is also passed to chooseOptimalSize.
                val largest = Collections.max(
                    listOf(*map.getOutputSizes(imageFormat)),
                    CompareSizesByArea()
                )
                // At most two images can be held at once; the listener takes each one immediately.
                imageReader = ImageReader.newInstance(
                    largest.width, largest.height,
                    imageFormat,  2
                )
                imageReader!!.setOnImageAvailableListener(
                    onImageAvailableListener,
                    backgroundHandler
                )
                // Find out if we need to swap dimension to get the preview size relative to sensor
                // coordinate.
                val displayRotation =
                    requireActivity().windowManager.defaultDisplay.rotation
                //noinspection ConstantConditions
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
                // Swapped when the sensor's axis is turned 90 degrees from the display. For
                // example, ROTATION_0 with a sensor orientation of 90 gives true, so
                // rotatedPreviewWidth takes the view height.
                val swappedDimensions = areDimensionsSwapped(displayRotation)

                val displaySize =
                    Point()
                requireActivity().windowManager.defaultDisplay.getSize(displaySize)
                val rotatedPreviewWidth =
                    if (swappedDimensions) height else width
                val rotatedPreviewHeight =
                    if (swappedDimensions) width else height
                var maxPreviewWidth =
                    if (swappedDimensions) displaySize.y else displaySize.x
                var maxPreviewHeight =
                    if (swappedDimensions) displaySize.x else displaySize.y

                // For example, a 1080x2400 display with swapped dimensions becomes 2400x1080 and
                // is capped to 1920x1080.
                if (maxPreviewWidth > MAX_PREVIEW_WIDTH) {
                    maxPreviewWidth = MAX_PREVIEW_WIDTH
                }
                if (maxPreviewHeight > MAX_PREVIEW_HEIGHT) {
                    maxPreviewHeight = MAX_PREVIEW_HEIGHT
                }

                /*得到屏幕的宽和高*/
                screenWidth = resources.displayMetrics.widthPixels
                screenHeight = resources.displayMetrics.heightPixels
                var Wi = BigDecimal(screenWidth)
                var Hi = BigDecimal(screenHeight)
                // Height over width to 20 decimal places: 2400/1080 gives 2.22222222222222222222.
                // chooseOptimalSize compares it with each size's width over height.
                var radio = Hi.divide(Wi, 20, BigDecimal.ROUND_HALF_UP)
                screenRatio = radio
                Log.d(TAG, "测试ratio=$screenRatio")
                // Attempting to use too large a preview size could exceed the camera
                // bus' bandwidth limitation, resulting in gorgeous previews but the storage of
                // garbage capture data.
                previewSize = chooseOptimalSize(
                    map.getOutputSizes(
                        SurfaceTexture::class.java
                    ),
                    rotatedPreviewWidth,
                    rotatedPreviewHeight,
                    maxPreviewWidth,
                    maxPreviewHeight,
                    largest, screenRatio
                )
                Log.d(
                    TAG,
                    "previewsize= " + Integer.toString(previewSize.width) + Integer.toString(previewSize.height)
                )
                // We fit the aspect ratio of the overlay to the size of preview we picked.
                val orientation = resources.configuration.orientation
                // In portrait the overlay ratio is given height first, so a 1920x1080 preview
                // makes drawView use 1080:1920.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    drawView.setAspectRatio(previewSize.width, previewSize.height)
                } else {

                    drawView.setAspectRatio(previewSize.height, previewSize.width)
                }
                flashSupported =
                    java.lang.Boolean.TRUE == characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                // Remembers the matched id and returns, so at most one camera is configured per
                // call.
                this.cameraId = cameraId
                return
            }
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        } catch (e: NullPointerException) {
            // Currently an NPE is thrown when the Camera2API is used but not supported on the device this code runs.
        }
    }

    /**
     * Determines if the dimensions are swapped given the phone's current rotation.
     *
     * @param displayRotation The current rotation of the display
     * @return true if the dimensions are swapped, false otherwise.
     */
    private fun areDimensionsSwapped(displayRotation: Int): Boolean {
        // Any rotation other than the four Surface constants is logged and treated as not swapped.
        var swappedDimensions = false
        when (displayRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                if (sensorOrientation == 90 || sensorOrientation == 270) {
                    swappedDimensions = true
                }
            }
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                if (sensorOrientation == 0 || sensorOrientation == 180) {
                    swappedDimensions = true
                }
            }
            else -> {
                Log.e(TAG, "Display rotation is invalid: $displayRotation")
            }
        }
        return swappedDimensions
    }

    /**
     * Opens the camera specified by [mCameraId].
     */
    private fun openCamera(width: Int, height: Int) {
        // The order matters: permission first, then setUpCameraOutputs, which sets previewSize and
        // imageReader for configureTransform and for createCameraPreviewSession in onOpened, and
        // only then the lock and the open.
        Log.d(TAG, "textureview.width= " + width + "textureview.height= " + height)
        val permissionCheck = ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Returns without opening; in that case neither setUpCameraOutputs nor the lock runs.
            requestCameraPermission()

            return
        }
        setUpCameraOutputs(width, height)
        //根据预览的尺寸调整TexureView的变换
        configureTransform(width, height)
        val manager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The permit is given back by stateCallback, or here when the open throws. A second open
            // without a callback in between times out after 2.5 s and throws.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            Log.d(TAG, "cameraId: $mCameraId")
            manager.openCamera(mCameraId, stateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            // When openCamera throws, no device callback will follow, so the permit is released
            // here.
            cameraOpenCloseLock.release()
            Log.e(TAG, e.toString())
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.", e)
        }
    }

    /**
     * Closes the current [CameraDevice].
     */
    private fun closeCamera() {
        // acquire waits until a pending open has released its permit. Then the session, device and
        // reader are closed in that order and cleared, so a later open starts from nothing.
        // finally returns the permit for the next openCamera.
        try {
            cameraOpenCloseLock.acquire()
            if (captureSession != null) {
                captureSession!!.close()
                captureSession = null
            }
            if (cameraDevice != null) {
                cameraDevice!!.close()
                cameraDevice = null
            }
            if (imageReader != null) {
                imageReader!!.close()
                imageReader = null
            }
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    private fun reopenCamera() {
        // Same choice as in onResume: open now if the surface exists, otherwise wait for
        // surfaceTextureListener.
        if (textureView.isAvailable) {
            openCamera(textureView.width, textureView.height)
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener)
        }
    }

    /**
     * Starts a background thread and its [Handler].
     */
    private fun startBackgroundThread() {
        // runClassifier is set before the first post so that the first run of periodicClassify
        // already classifies.
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
        synchronized(lock) { runClassifier = true }
        backgroundHandler!!.post(periodicClassify)


    }

    private fun startScanningThread() {
        scanHandler = Handler()
        Thread(Runnable { }).start()
    }

    private fun stopBackgroundThread() {
        // quitSafely lets messages already due run and then ends the looper; join waits for the
        // thread to finish before the handler is cleared.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
            synchronized(lock) { runClassifier = false }
        } catch (e: InterruptedException) {
            Log.e(TAG, e.toString())
        }
    }

    // Classifies a frame from the preview stream.
    private fun classifyFrame() {
        // Runs on the background thread and skips the frame until the classifier, activity and
        // camera device all exist.
        if (classifier == null || activity == null || cameraDevice == null) {
            showToast("Uninitialized Classifier or invalid context.")
            return
        }
        // getBitmap scales the current preview to the classifier's input size, so no separate
        // resize step is needed.
        val bitmap =
            textureView.getBitmap(classifier!!.imageSizeX, classifier!!.imageSizeY)
        var textToShow: String? = null
        if (bitmap != null) {
            textToShow =
                classifier!!.classifyFrame(bitmap)
        }
        // Recycled right after classification because a new bitmap is made each frame.
        bitmap?.recycle()
        try {
            // Failures, such as a null point array, are caught and printed so the loop continues.
            // 0.5f is passed to drawView unchanged.
            drawView.setDrawPoint(classifier!!.mPrintPointArray!!, 0.5f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (textToShow != null) {
            showToast(textToShow)
        }
    }

    private var open = false
    private var photoFlag = false


    private var isNext = false

    /**
     * periodicClassify holds this lock for a whole classifyFrame, so stopBackgroundThread's change
     * to runClassifier waits for any classification in progress.
     */
    private val lock = Any()

    /**
     * Handles capture results for the focus/exposure state machine.
     */
    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {

        // STATE_PREVIEW ignores results. STATE_WAITING_PRECAPTURE moves on once auto-exposure
        // reports precapture, flash required or nothing. STATE_WAITING_NON_PRECAPTURE takes the
        // still picture once exposure leaves precapture.
        private fun process(result: CaptureResult) {
            when (state) {
                STATE_PREVIEW -> {
                }
                STATE_WAITING_LOCK -> capturePicture(result)
                STATE_WAITING_PRECAPTURE -> {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null ||
                        aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                    ) {
                        state = STATE_WAITING_NON_PRECAPTURE
                    }
                }
                STATE_WAITING_NON_PRECAPTURE -> {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        state = STATE_PICTURE_TAKEN
                        captureStillPicture()
                    }
                }
            }
        }

        // With no autofocus state reported, the still is taken at once. When focus is locked,
        // either focused or not, the still is taken if exposure is converged or unreported;
        // otherwise precapture metering starts. Any other focus state waits for the next result.
        private fun capturePicture(result: CaptureResult) {
            val afState = result.get(CaptureResult.CONTROL_AF_STATE)
            if (afState == null) {
                captureStillPicture()
            } else if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
            ) {
                // CONTROL_AE_STATE can be null on some devices
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                    state = STATE_PICTURE_TAKEN
                    captureStillPicture()
                } else {
                    runPrecaptureSequence()
                }
            }
        }

        // Partial results feed the same state machine, so a step can advance before the full
        // result arrives.
        override fun onCaptureProgressed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            partialResult: CaptureResult
        ) {
            process(partialResult)
        }

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            process(result)
        }
    }

    /**
     * Classifies a preview frame and re-posts itself on the background thread.
     */
    private val periodicClassify = object : Runnable {
        // Re-posts itself after every run, so it loops as fast as the background thread allows
        // until that thread's looper quits; runClassifier only decides whether a frame is
        // classified on this pass.
        override fun run() {
            synchronized(lock) {
                if (runClassifier) {
                    classifyFrame()
                }
            }
            backgroundHandler!!.post(this)
        }
    }

    /**
     * Creates a new [CameraCaptureSession] for camera preview.
     */
    private fun createCameraPreviewSession() {
        try {
            val texture = textureView.surfaceTexture
            // Without a previewSize (no matching camera), no session is created; onOpened still
            // releases the permit afterwards.
            if (!this::previewSize.isInitialized) return
            // We configure the size of default buffer to be the size of camera preview we want.
            texture?.setDefaultBufferSize(previewSize.width, previewSize.height)
            // This is the output Surface we need to start preview.
            val surface = Surface(texture)
            previewRequestBuilder =
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    .also {
                        it.addTarget(surface)
                    }

            // Both the preview surface and the ImageReader surface are declared here, because a
            // Camera2 session can only target surfaces configured at creation.
            cameraDevice?.createCaptureSession(
                listOf(surface, imageReader?.surface),
                object : CameraCaptureSession.StateCallback() {
                    // cameraDevice is null here when the camera was closed while the session was
                    // configuring.
                    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                        // The camera is already closed

                        if (null == cameraDevice) {
                            return
                        }
                        captureSession = cameraCaptureSession
                        try {
                            previewRequestBuilder.set(
                                CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                            )
                            setAutoFlash(previewRequestBuilder)

                            // Kept in previewRequest so that unlockFocus can restart the same
                            // repeating preview after a still capture.
                            previewRequest = previewRequestBuilder.build()
                            captureSession?.setRepeatingRequest(
                                previewRequest, captureCallback,
                                backgroundHandler
                            )
                        } catch (e: CameraAccessException) {
                            Log.e(TAG, e.toString())
                        }
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        Log.e("asd-->", session.toString())
                    }
                    // The session's callbacks run on the background thread, which opened the camera.
                }, backgroundHandler
            )
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Configures the necessary [Matrix] transformation to `textureView`.
     * This method should be called after the camera preview size is determined in
     * setUpCameraOutputs and also the size of `textureView` is fixed.
     *
     * @param viewWidth  The width of `textureView`
     * @param viewHeight The height of `textureView`
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        // Returns early without an activity or a previewSize; ROTATION_0 leaves the identity
        // matrix.
        val activity = activity ?: return
        val rotation = activity.windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        if (!this::previewSize.isInitialized) return
        // The buffer rectangle uses height as width because previewSize is in sensor orientation.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        var w = screenWidth
        var h = screenHeight
        Log.d(TAG, "w= " + w + "h= " + h)
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // Centers the buffer on the view, maps between the two rectangles and scales by the
            // larger ratio so the preview covers the view. The rotation 90*(rotation-2) gives -90
            // for ROTATION_90 (1) and +90 for ROTATION_270 (3).
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())

            var scale = Math.max(
                viewHeight.toFloat() / previewSize.height,
                viewWidth.toFloat() / previewSize.width
            )

            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate(90 * (rotation - 2).toFloat(), centerX, centerY)
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180f, centerX, centerY)
        }
        textureView.setTransform(matrix)
    }

    /**
     * Lock the focus as the first step for a still image capture.
     */
    private fun lockFocus() {
        // A single capture with the focus trigger set to START. Setting STATE_WAITING_LOCK makes
        // captureCallback route the following results to capturePicture.
        try {
            // This is how to tell the camera to lock focus.
            previewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_START
            )
            // Tell #captureCallback to wait for the lock.
            state = STATE_WAITING_LOCK
            captureSession?.capture(
                previewRequestBuilder.build(), captureCallback,
                backgroundHandler
            )
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Run the precapture sequence for capturing a still image. This method should be called when
     * we get a response in [.captureCallback] from [.lockFocus].
     */
    private fun runPrecaptureSequence() {
        // A single capture with the AE precapture trigger set to START. STATE_WAITING_PRECAPTURE
        // makes captureCallback wait for exposure to report precapture.
        try {
            // This is how to tell the camera to trigger.
            previewRequestBuilder.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
            )
            // Tell #captureCallback to wait for the precapture sequence to be set.
            state = STATE_WAITING_PRECAPTURE
            captureSession?.capture(
                previewRequestBuilder.build(), captureCallback,
                backgroundHandler
            )
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Capture a still picture. This method should be called when we get a response in
     * [.captureCallback] from [.lockFocus].
     */
    private fun captureStillPicture() {
        // Returns without an activity or device. The image itself reaches file through imageReader
        // and ImageSaver; the completion callback only redraws and unlocks focus.
        try {
            if (null == activity || null == cameraDevice) {
                return
            }
            // This is the CaptureRequest.Builder that we use to take a picture.
            val activity = requireActivity()
            val rotation = activity.windowManager.defaultDisplay.rotation

            val captureBuilder =
                cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                    ?.also {
                        imageReader?.surface?.let { surface -> it.addTarget(surface) }
                        // The JPEG rotation is ORIENTATIONS for the display rotation, plus the
                        // sensor orientation, plus 270, modulo 360. For ROTATION_0 with sensor 90
                        // that is (90+90+270)%360 = 90.
                        it.set(
                            CaptureRequest.JPEG_ORIENTATION,
                            (ORIENTATIONS.get(rotation) + sensorOrientation + 270) % 360
                        )
                        it.set(
                            CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                        )
                        setAutoFlash(it)
                    }

            val stillCaptureCallback = object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                    showToast("Saved: " + file)
                    Log.d(TAG, file.toString())
                    unlockFocus()
                }
            }

            // The repeating preview is stopped and pending captures aborted so the still capture
            // is not queued behind preview frames. A null handler delivers the callback on the
            // calling thread's looper.
            captureSession?.apply {
                stopRepeating()
                abortCaptures()
                captureBuilder?.apply {
                    capture(build(), stillCaptureCallback, null)

                }
            }

        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        }
    }


    /**
     * Unlock the focus. This method should be called when still image capture sequence is
     * finished.
     */
    private fun unlockFocus() {
        // Cancels the focus trigger with one capture, then returns state to STATE_PREVIEW and
        // restarts the repeating previewRequest built in onConfigured.
        try {
            // Reset the auto-focus trigger
            previewRequestBuilder.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CameraMetadata.CONTROL_AF_TRIGGER_CANCEL
            )
            setAutoFlash(previewRequestBuilder)
            captureSession?.capture(
                previewRequestBuilder.build(), captureCallback,
                backgroundHandler
            )
            // After this, the camera will go back to the normal state of preview.
            state = STATE_PREVIEW
            captureSession?.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, e.toString())
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_takepack -> {
                // Until sideBitmap exists, a tap takes the next photo: front or side, as
                // takePicture decides. Once both exist, it shows the loading dialog, saves any
                // unsaved bitmap and calls postTwoData when both files are present.
                if (sideBitmap == null) {
                    takePicture(1)
                } else {
                    shapeLoadingDialog = ShapeLoadingDialog(context)
                    shapeLoadingDialog.setCanceledOnTouchOutside(false)
                    shapeLoadingDialog.show()
                    if (frontFile == null)
                        frontFile = ImageUtils.saveBitmapFile(frontBitmap)
                    if (leftFile == null)
                        leftFile = ImageUtils.saveBitmapFile(sideBitmap)

                    if (frontFile != null && leftFile != null) {
                        Log.d(TAG, "frontFile:" + frontFile!!.length() + leftFile!!.length())
                        postTwoData()
                    }
                }
            }
            R.id.iv_back -> {
                requireActivity().finish()
            }

            R.id.iv_change -> {
                // The camera can be switched only before any photo is taken.
                if (frontBitmap == null && sideBitmap == null) {
                    switchCamera()
                }
            }

            R.id.iv_clean -> {
                retake()
            }

            else -> {
            }
        }
    }

    /**
     * Resets every flag and the photo count, so the next level check and front pose start from the
     * beginning.
     */
    private fun retake() {
        sideBitmap = null
        frontBitmap = null
        leftFile = null
        frontFile = null
        coarseCount = 0
        tv_title.text = "0/2"
        // setCheck(true) restarts front checking right away, while the opening prompt is spoken
        // again.
        drawView.setCheck(true)
        drawView.setSideCheck(false)
        open = false
        openFront = false
        openLeft = false
        isVertical = true
        frontVoiceSwitch = true
        isHand = false
        // Restores the front-stage value that voice_front_complete lowered to 0.05f.
        classifier?.value = 0.1f
        iv_tip.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_camera_front))
        iv_change.visibility = View.VISIBLE
        TTSUtils.getInstance().speak("请将手机垂直于地面并使全身显示在手机屏幕内", "voice_first")
        rl_photo.visibility = View.GONE
        iv_takepack.visibility = View.GONE
        iv_clean.visibility= View.GONE
    }

    /**
     * Without flash the builder keeps whatever AE mode its template set.
     */
    private fun setAutoFlash(requestBuilder: CaptureRequest.Builder) {
        if (flashSupported) {
            requestBuilder.set(
                CaptureRequest.CONTROL_AE_MODE,
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            )
        }
    }

    override fun onDestroy() {
        classifier?.close()
        // sensorManager is set in initView, so the non-null assertion holds once the view has been
        // initialised.
        sensorManager!!.unregisterListener(this)
        TTSUtils.getInstance().release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Sensors are registered again in onResume; stopping speech here keeps prompts from
        // playing while the fragment is not visible.
        sensorManager!!.unregisterListener(this)
        TTSUtils.getInstance().stop()
    }



    private fun postTwoData() {
        try {
            // On success or a failure result, the cameraLiveData observer dismisses the dialog; an
            // exception thrown here dismisses it directly instead.
            cameraViewModel.measure()
        } catch (e: Exception) {
            e.printStackTrace()
            shapeLoadingDialog.dismiss()
        }
        iv_takepack.visibility = View.GONE
    }

    private fun postMessage() {
        // Each bitmap is saved only if its file is not cached yet. Both files go into the view
        // model before measure runs, and the upload is skipped if either save returns null.
        shapeLoadingDialog = ShapeLoadingDialog(context)
        shapeLoadingDialog.setCanceledOnTouchOutside(false)
        shapeLoadingDialog.show()
        if (frontFile == null)
            frontFile = ImageUtils.saveBitmapFile(frontBitmap)
        if (leftFile == null)
            leftFile = ImageUtils.saveBitmapFile(sideBitmap)

        if (frontFile != null && leftFile != null) {
            cameraViewModel.frontFile.set(frontFile)
            cameraViewModel.rightFile.set(leftFile)
            postTwoData()
        }
    }


    companion object {

        private var TAG = "Camera2BasicFragment"

        /**
         * Conversion from screen rotation to JPEG orientation.
         */
        private val ORIENTATIONS = SparseIntArray()
        private val FRAGMENT_DIALOG = "dialog"

        init {
            ORIENTATIONS.append(Surface.ROTATION_0, 90)
            ORIENTATIONS.append(Surface.ROTATION_90, 0)
            ORIENTATIONS.append(Surface.ROTATION_180, 270)
            ORIENTATIONS.append(Surface.ROTATION_270, 180)
        }

        /**
         * Max preview width that is guaranteed by Camera2 API
         */
        private var MAX_PREVIEW_WIDTH = 1920

        /**
         * Max preview height that is guaranteed by Camera2 API
         */
        private var MAX_PREVIEW_HEIGHT = 1080

        @JvmStatic
        fun newInstance(personalInfoId: Int): CameraFragment {
            val fragment = CameraFragment()
            val bundle = Bundle()
            bundle.putInt("personalInfoId", personalInfoId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Values for state, the step captureCallback.process acts on.
         */
        private val STATE_PREVIEW = 0
        private var STATE_WAITING_LOCK = 1
        private var STATE_WAITING_PRECAPTURE = 2
        private var STATE_WAITING_NON_PRECAPTURE = 3
        private var STATE_PICTURE_TAKEN = 4

        /**
         * Picks, among the sizes within maxWidth x maxHeight, the preview size whose width/height
         * ratio is closest to the screen ratio, falling back to a size whose integer width/height
         * quotient is 1.
         */
        @JvmStatic
        private fun chooseOptimalSize(
            choices: Array<Size>,
            textureViewWidth: Int,
            textureViewHeight: Int,
            maxWidth: Int,
            maxHeight: Int,
            aspectRatio: Size,
            screenRatio: BigDecimal
        ): Size {

            Log.d(TAG, "选择分辨率screenratio=$screenRatio")

            val bigEnough = ArrayList<Size>()
            val notBigEnough = ArrayList<Size>()
            val w = aspectRatio.width
            val h = aspectRatio.height
            var previewCustom: Size? =
                null
            var ratio = BigDecimal(0)
            // Sizes beyond the maximum are skipped. With screenRatio 2.2222, 1920x1080 (1.7778)
            // wins first because 0.4444 is less than the starting distance 2.2222, and then
            // 1440x1080 (1.3333, distance 0.8889) does not replace it. A ratio equal to 20 places
            // ends the search at once.
            for (option in choices) {
                if (option.width > maxWidth || option.height > maxHeight) continue
                val w1 = BigDecimal(option.width)
                val h1 = BigDecimal(option.height)
                var ratio1 = w1.divide(h1, 20, BigDecimal.ROUND_HALF_UP)
                if (ratio1.compareTo(screenRatio) == 0) {
                    previewCustom = option
                    break
                } else {
                    if (ratio.subtract(screenRatio).abs()
                            .compareTo(ratio1.subtract(screenRatio).abs()) > 0
                    ) {
                        ratio = ratio1
                        previewCustom = option
                    }
                }
            }

            // Reached only when no size is within the maximum or every ratio is at least twice
            // screenRatio.
            // Integer division gives 1 for any width from height up to just under 2*height; for
            // example 1920/1080 = 1.
            if (previewCustom == null) {
                for (option in choices) {

                    // Integer division of width by height, so for example 1280/720 also gives 1.
                    if (option.width / option.height == 1) {
                        previewCustom = option
                        break
                    }

                }
            }

            // The assertion throws NullPointerException if neither loop picked a size.
            return previewCustom!!
        }
    }

}
