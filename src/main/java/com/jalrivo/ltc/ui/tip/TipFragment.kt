package com.jalrivo.ltc.ui.tip

import android.Manifest
import android.os.Bundle
import android.view.View
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.common.setNoRepeatClick
import com.jalrivo.base_library.utils.Param
import com.jalrivo.ltc.R
import com.jalrivo.ltc.constant.PXSJConstants
import com.jalrivo.ltc.databinding.FragmentTipBinding
import com.jalrivo.ltc.entity.CustomBean
import com.jalrivo.ltc.ui.camera.CameraActivity
import com.jalrivo.ltc.utils.ConfigManager
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * desc   : 拍摄须知; opened from the main menu with personalInfoId -1 it only shows the tips,
 * from a new measurement its button opens the camera for that person.
 */
class TipFragment : BaseVmFragment() {

    /**
     * All three are asked for together; the camera opens only when every one is granted.
     */
    private val perms = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Stays -1 when no argument is passed, which hides the generate button.
     */
    @Param
    private var personalInfoId: Int = -1

    private lateinit var binding: FragmentTipBinding

    override fun init(savedInstanceState: Bundle?) {
        // Binds the view the base class already inflated. requireView throws if init runs before
        // the view exists.
        binding = FragmentTipBinding.bind(requireView())
        initView()
    }

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        // Three tip images, one banner page each, shown in this order.
        val tips = listOf(R.drawable.ic_tip_1, R.drawable.ic_tip_2, R.drawable.ic_tip_3).map {
            CustomBean().apply { imageRes = it }
        }
        (binding.bannerView as BannerViewPager<CustomBean>)
            .setAdapter(TipAdapter())
            .setIndicatorView(binding.indicatorView)
            .create(tips)

        // The box reads "don't show again", so checked stores is_show_tip false.
        binding.cbTip.isChecked = !ConfigManager.getBoolean(PXSJConstants.IS_SHOW_TIP, true)
        // The listener is attached after isChecked is set, so loading the stored value does not
        // write it back.
        binding.cbTip.setOnCheckedChangeListener { _, isChecked ->
            ConfigManager.putBoolean(PXSJConstants.IS_SHOW_TIP, !isChecked)
        }

        // Opened only to read the tips, so there is no person to measure.
        if (personalInfoId == -1) {
            binding.tvGenerate.visibility = View.GONE
        }
    }

    override fun onClick() {
        binding.toolbar.setNavigationOnClickListener {
            nav().navigateUp()
        }
        setNoRepeatClick(binding.tvGenerate) {
            openCamera()
        }
    }

    /**
     * Also run by EasyPermissions once every permission of the request is granted.
     */
    @AfterPermissionGranted(CAMERA_AND_WRITE)
    fun openCamera() {
        // With every permission already held the camera opens at once. Otherwise this method runs
        // again once the user grants them all.
        if (EasyPermissions.hasPermissions(mContext, *perms)) {
            CameraActivity.start(mContext, personalInfoId)
        } else {
            // The request code must match the one on @AfterPermissionGranted, or the retry never
            // fires.
            EasyPermissions.requestPermissions(this, "请求权限", CAMERA_AND_WRITE, *perms)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions needs these results forwarded to run the annotated method after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tip
    }

    /**
     * Shows one tip image per banner page.
     */
    private class TipAdapter : BaseBannerAdapter<CustomBean>() {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_tip
        }

        override fun bindData(
            holder: BaseViewHolder<CustomBean>,
            data: CustomBean,
            position: Int,
            pageSize: Int
        ) {
            holder.setImageResource(R.id.iv_banner, data.imageRes)
        }
    }

    companion object {
        private const val CAMERA_AND_WRITE = 100
    }
}
