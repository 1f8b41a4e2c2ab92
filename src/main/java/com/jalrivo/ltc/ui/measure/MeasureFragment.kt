/*
 * Collects a nickname, gender, height and weight, saves them through MeasureViewModel, and then
 * opens either the tip screen or the camera. initView binds the rulers to their labels, wires the
 * nickname watcher and the gender group, and asks the view model to load an existing record.
 * observe copies that record into the view model fields, the radio buttons and the rulers. The
 * start button writes the ruler values into the view model and saves them; the returned id goes to
 * the tip screen, or straight to the camera once the camera and storage permissions are held.
 */
package com.jalrivo.ltc.ui.measure

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.common.setNoRepeatClick
import com.jalrivo.base_library.common.toast
import com.jalrivo.base_library.utils.EmptyUtils
import com.jalrivo.ltc.BR
import com.jalrivo.ltc.R
import com.jalrivo.ltc.entity.UserInfoEntity
import com.jalrivo.ltc.ui.camera.CameraActivity
import com.jalrivo.ltc.utils.ConfigManager
import com.jalrivo.ltc.utils.InputFilterUtils
import com.jalrivo.ltc.widget.DialogUtils
import kotlinx.android.synthetic.main.fragment_measure.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * 开始测量
 */
class MeasureFragment : BaseVmFragment() {


    /**
     * These are the permissions checked before the camera is started straight from a save result.
     * The same list is repeated inside RequestCameraAndWritePermission.
     */
    private val perms = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private lateinit var measureViewModel: MeasureViewModel


    override fun initViewModel() {
        measureViewModel = getFragmentViewModel(MeasureViewModel::class.java)
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun observe() {
        measureViewModel.userInfoLiveData.observe(this, Observer<UserInfoEntity> {
            if (it != null) {
                try {
                    measureViewModel.nickname.set(it.measureName)
                    measureViewModel.sex.set(it.perSex)
                    measureViewModel.height.set(it.perHeight)
                    measureViewModel.weight.set(it.perWeight)

                    // "2" selects female and any other value, null included, selects male. These
                    // are the same codes that the gender listener writes.
                    if (measureViewModel.sex.get() == "2") {
                        rb_female.isChecked = true
                    } else {
                        rb_male.isChecked = true
                    }

                    // The rulers take ten times the value, so a height of 170.5 becomes 1705. A
                    // null height or weight makes !! throw; the catch only prints it, leaving the
                    // fields set above in place and the rulers where they were.
                    br_cm.setCurrentScale(measureViewModel.height.get()!! * 10)
                    br_kg.setCurrentScale(measureViewModel.weight.get()!! * 10)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        })

        measureViewModel.addPersonalLiveData.observe(this, Observer<Int> {
            DialogUtils.dismiss()

            // The default of true shows the tip screen unless false has been stored under
            // "is_show_tip".
            val measurePreferenceState =
                ConfigManager.getBoolean("is_show_tip", true)
            if (measurePreferenceState) {
                nav().navigate(
                    R.id.action_measure_fragment_to_tip_fragment, Bundle().apply {
                        putInt("personalInfoId", it)
                    }
                )
            } else {
                if (EasyPermissions.hasPermissions(mActivity, *perms)) {
                    CameraActivity.start(mActivity, it)
                } else {
                    // The id is stored first because the permission callback re-runs the request
                    // method with no arguments.
                    personalInfoId = it
                    RequestCameraAndWritePermission()
                }

            }
        })

    }


    /**
     * This stays 0 until a save result arrives while the permissions are still missing.
     */
    private var personalInfoId = 0

    /**
     * EasyPermissions calls this again once every permission in the request is granted. It can
     * only call a method without parameters, so the id it uses is the one kept in personalInfoId.
     */
    @AfterPermissionGranted(CAMERA_AND_WRITE)
    private fun RequestCameraAndWritePermission() {
        val perms = arrayOf<String>(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (EasyPermissions.hasPermissions(mActivity, *perms)) {
            CameraActivity.start(mActivity, personalInfoId)
        } else {
            // The request code is what lets EasyPermissions find the method annotated with the
            // same code when everything is granted.
            EasyPermissions.requestPermissions(
                this, "请求权限", CAMERA_AND_WRITE, *perms
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result on lets EasyPermissions check every permission and call the annotated
        // method again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun initView() {
        // 设置昵称不能为特殊符号和emoji表情
        InputFilterUtils.setEditTextNoEmojiAndCharacter(et_nickname)
        // 绑定自定义尺子
        knl_cm.bindRuler(br_cm)
        knl_kg.bindRuler(br_kg)

        et_nickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            // The button is enabled only while the field has text. Before the first edit, its
            // state comes from the layout.
            override fun afterTextChanged(editable: Editable) {
                // 输入框为空
                if (EmptyUtils.isEmpty(et_nickname.text.toString())) {
                    tv_start.isEnabled = false
                    tv_start.isClickable = false
                    tv_start.setBackgroundResource(R.drawable.shape_gray_button)
                } else {
                    tv_start.isEnabled = true
                    tv_start.isClickable = true
                    tv_start.setBackgroundResource(R.drawable.shape_login_button)
                }

            }

        })

        // The loaded record comes back through userInfoLiveData and is handled in observe.
        measureViewModel.getInfoById()

        // Female is stored as "2" and male as "1". Any other checked id leaves sex unchanged.
        rg_gender.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_female -> {
                    measureViewModel.sex.set("2")
                }
                R.id.rb_male -> {
                    measureViewModel.sex.set("1")
                }

            }

        }

    }

    override fun onClick() {
        super.onClick()
        toolbar.setNavigationOnClickListener {
            nav().navigateUp()
        }
        setNoRepeatClick(tv_start) {
            when (it.id) {
                R.id.tv_start -> {
                    // The ruler labels are parsed as Float, so label text that is not a number
                    // throws here. These values overwrite any that were loaded.
                    measureViewModel.height.set(knl_cm.tv_scale.text.toString().toFloat())
                    measureViewModel.weight.set(knl_kg.tv_scale.text.toString().toFloat())

                    // The check reads the view model's nickname, not the EditText. If it is empty,
                    // a toast is shown and no save or loading dialog starts.
                    if (EmptyUtils.isEmpty(measureViewModel.nickname.get())) {
                        toast("请输入姓名")
                        return@setNoRepeatClick
                    }

                    // The addPersonalLiveData observer dismisses this dialog.
                    DialogUtils.showLoading(mActivity, "请稍等···")

                    measureViewModel.addPersonalInfo()

                }
            }
        }
    }


    override fun getLayoutId(): Int? {
        return R.layout.fragment_measure
    }

    /**
     * The layout is the same one getLayoutId returns. The view model is exposed to it as the vm
     * variable.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_measure,
            null
        ).addBindingParam(BR.vm, measureViewModel)
    }

    companion object {
        private const val CAMERA_AND_WRITE = 100
    }
}
