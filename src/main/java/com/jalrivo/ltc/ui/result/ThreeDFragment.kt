/*
 * Shows a 3D body model and its list of measured body parts, downloading model files on demand and
 * handling the unlock payment. On start it registers for download callbacks, clears the cached
 * model files, downloads the base model "bodyNew.obj" and asks the view model for the measurement
 * result. Tapping a list item either rebuilds the 3D view from an already downloaded file or
 * downloads that file, and onTaskComplete rebuilds the view once the download finishes. The field
 * mPath holds the base model's path and is passed to every new MySurfaceView. Payment data from
 * the view model starts an Alipay or WeChat payment, and a success code reloads the measurement
 * result.
 */
package com.jalrivo.ltc.ui.result

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.blankj.utilcode.util.FileUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.common.setNoRepeatClick
import com.jalrivo.base_library.utils.EmptyUtils
import com.jalrivo.base_library.utils.Param
import com.jalrivo.ltc.BR
import com.jalrivo.ltc.R
import com.jalrivo.ltc.constant.ApiConstants
import com.jalrivo.ltc.entity.AlipayBean
import com.jalrivo.ltc.entity.MeasureResultEntity
import com.jalrivo.ltc.pay.alipay.AliPayWay
import com.jalrivo.ltc.pay.base.PayCallBack
import com.jalrivo.ltc.pay.wechat.WeChatWay
import com.jalrivo.ltc.widget.DialogUtils
import com.jalrivo.ltc.widget.MySurfaceView
import com.jalrivo.ltc.widget.PayPopup
import kotlinx.android.synthetic.main.fragment_three_d.*

class ThreeDFragment : BaseVmFragment(), DownloadTaskListener {
    private lateinit var threedVm: ThreeDViewModel

    private lateinit var bodyAdapter: BodyAdapter
    // Replaced by a new instance each time a model is shown; the fragment's onResume and onPause
    // are forwarded to whichever instance is current.
    private var mGLSurfaceView: MySurfaceView? = null
    // Holds the id returned by Aria's create() for the latest download; each new download
    // overwrites it.
    private var mTaskId: Long = -1

    private var mUrl: String? = null
    // Local path of the downloaded base model, set only when a file whose path contains
    // "bodyNew.obj" completes; it stays null until then.
    private var mPath: String? = null

    @Param
    private var measureRecordId: String? = null

    @Param
    private var imgFront: String? = null

    @Param
    private var imgSide: String? = null

    // When from is "1" the toolbar goes back with navigateUp and uses the first analysis action;
    // any other value, including null, finishes the activity or uses the second action.
    @Param
    private var from: String? = null

    // The same list instance is handed to bodyAdapter, so item clicks index into exactly what the
    // adapter shows.
    private val mList = mutableListOf<MeasureResultEntity.MeasureUniformVoListBean>()
    // Set when the unlock button opens the popup; refreshDataWithCode dismisses it after a
    // successful payment.
    var payPopup: BasePopupView? = null

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initView() {
        // Registration comes before the first startDownload so that this fragment receives the
        // DownloadTaskListener callbacks for it; onDestroy unregisters.
        Aria.download(this).register()

        rv_3d.layoutManager = LinearLayoutManager(mActivity)
        bodyAdapter = BodyAdapter(R.layout.item_body, mList)
        rv_3d.adapter = bodyAdapter

        // Deletes the external files directory, where every model file is saved, so each model is
        // downloaded again in this session.
        FileUtils.delete("${mContext.getExternalFilesDir(null)}/")

        DialogUtils.showLoading(mActivity, "3D模型加载中···")
        // The record id and file name are appended to the base address, so the query ends in
        // "&objName=bodyNew.obj".
        val url = "${ApiConstants.DOWNLOAD_3D}$measureRecordId&objName=bodyNew.obj"
        startDownload(url, "bodyNew.obj")

        // Throws if measureRecordId was not supplied; the result arrives through
        // measureResultLiveData.
        threedVm.getData(measureRecordId!!)
        bodyAdapter.setOnItemClickListener { adapter, view, position ->
            bodyAdapter.updateChange(position)
            // The file path and the download name both come from objName, so the cached file
            // matches what startDownload saves.
            updateObj("${mContext.getExternalFilesDir(null)}/" + mList[position].objName, mList[position].objName)
        }

        //监听recycleview滑动事件
        rv_3d.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is false when the list is at its top, so iv_down shows
                // only at the top.
                if (!rv_3d.canScrollVertically(-1)) {
                    iv_down.visibility = View.VISIBLE
                } else {
                    iv_down.visibility = View.INVISIBLE
                }
            }
        })
    }


    // Reuses a cached file when present: it clears fl_3d, builds a new MySurfaceView with the base
    // path (if already known) and the chosen model path, and gives it touch focus. Otherwise it
    // shows the loading dialog and downloads the file to the same path, so onTaskComplete builds
    // the view. Exceptions are printed and ignored.
    private fun updateObj(filePath: String, fileName: String) {
        Log.d("asd-->", "updateObj: $filePath")
        Log.d("asd-->", "fileName: $fileName")
        try {
            if (FileUtils.isFileExists(filePath)) {
                if (fl_3d.childCount != 0) {
                    fl_3d.removeAllViews()
                }
                mGLSurfaceView = MySurfaceView(mActivity)
                // mPath is still empty if the base model has not finished downloading, in which
                // case only the module path is passed.
                if (EmptyUtils.isNotEmpty(mPath)) {
                    mGLSurfaceView!!.setmPath(mPath)
                }
                mGLSurfaceView!!.setModulePath(filePath)
                fl_3d!!.addView(mGLSurfaceView)
                mGLSurfaceView!!.requestFocus()//获取焦点
                mGLSurfaceView!!.isFocusableInTouchMode = true //设置为可触控
            } else {
                DialogUtils.showLoading(mActivity, "3D模型加载中···")
                val url =
                    "${ApiConstants.DOWNLOAD_3D}$measureRecordId&objName=$fileName"
                startDownload(url, fileName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun initViewModel() {
        threedVm = getFragmentViewModel(ThreeDViewModel::class.java)
    }

    override fun onClick() {
        // The unlock button opens a PayPopup sharing this fragment's view model, so the payment
        // data it produces reaches the observers in observe().
        setNoRepeatClick(tv_generate) {
            when (it.id) {
                R.id.tv_generate -> {
                    //解锁所有尺寸
                    payPopup = XPopup.Builder(context)
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(PayPopup(requireActivity(), threedVm, measureRecordId)).show()
                }
            }
        }

        toolbar.setNavigationOnClickListener {
            if (from == "1") {
                nav().navigateUp()
            } else {
                mActivity.finish()
            }
        }

        //AI分析报告
        toolbar.setOnMenuItemClickListener {
            if (from == "1") {
                nav().navigate(
                    R.id.action_three_d_fragment_to_analyse_fragment, bundleOf(
                        "imgFront" to imgFront,
                        "imgSide" to imgSide,
                        "from" to from
                    )
                )
            } else {
                nav().navigate(
                    R.id.action_three_d_fragment_to_analyse_fragment2, bundleOf(
                        "imgFront" to imgFront,
                        "imgSide" to imgSide,
                        "from" to from
                    )
                )
            }
            // Returning false reports the menu click as not consumed.
            false
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.fragment_three_d
    }

    override fun observe() {
        // Each payment observer dismisses the loading dialog and hands the payment data to its SDK
        // wrapper; both report back through refreshDataWithCode.
        threedVm.aliPayLiveData.observe(this, Observer {
            DialogUtils.dismiss()
            val mAlipay = AliPayWay()
            val aliPayBean = AlipayBean()
            aliPayBean.data = it
            mAlipay.startPay(activity, aliPayBean,
                object : PayCallBack {

                    override fun onResponse(code: Int) {
                        refreshDataWithCode(code)
                    }

                })
        })
        threedVm.wechatPayLiveData.observe(this, Observer {
            DialogUtils.dismiss()
            val weChatWay = WeChatWay.getInstance(it.appId)
            weChatWay.startPay(
                activity, it,
                object : PayCallBack {
                    override fun onResponse(code: Int) {
                        refreshDataWithCode(code)
                    }
                })
        })
        threedVm.measureResultLiveData.observe(this, Observer {
            // A payStatus of "0" means not yet paid and leaves the unlock button active; any other
            // value greys it out and disables it.
            if (it.payStatus == "0"){//未支付
                tv_generate.setBackgroundResource(R.drawable.shape_login_button)
                tv_generate.text = getString(R.string.unlock_all_dimensions)
                tv_generate.isEnabled = true
                tv_generate.isClickable = true
            }else{
                tv_generate.setBackgroundResource(R.drawable.shape_gray_button)
                tv_generate.text = getString(R.string.have_all_data)
                tv_generate.isEnabled = false
                tv_generate.isClickable = false
            }
            // The list is cleared and refilled in place, keeping it the same instance the adapter
            // and click handler use.
            mList.clear()
            mList.addAll(it.measureUniformVoList)
            bodyAdapter.setList(mList)
        })
    }

    override fun onResume() {
        super.onResume()
        mGLSurfaceView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mGLSurfaceView?.onPause()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in initView.
        Aria.download(this).unRegister()
        super.onDestroy()
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_three_d, null).addBindingParam(
            BR.vm,
            threedVm
        )
    }

    // Maps payment result codes: -1 is failure, -2 is user cancel and 0 is success, which closes
    // the popup and reloads the result so the button reflects the new payStatus; any other code
    // does nothing.
    private fun refreshDataWithCode(code: Int) {
        when (code) {
            -1 -> //支付失败
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show()
            -2 -> //用户取消
                Toast.makeText(mContext, "用户取消", Toast.LENGTH_SHORT).show()
            0 -> {
                //支付成功
                payPopup!!.dismiss()
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show()
                threedVm.getData(measureRecordId!!)
            }
        }
    }

    // Saves to the external files directory under fileName, the same path updateObj checks, so a
    // later tap on the same item finds the cached file.
    private fun startDownload(url: String, fileName: String) {
        Log.d("asd-->", "url: $url")
        Log.d("asd-->", "startDownload: ${mContext.getExternalFilesDir(null)}/$fileName")
        mTaskId =
            Aria.download(this).load(url).setFilePath("${mContext.getExternalFilesDir(null)}/$fileName", true).create()
    }

    // Cancel, stop, failure and no-breakpoint-support callbacks only close the loading dialog,
    // leaving the current 3D view unchanged.
    override fun onTaskCancel(task: DownloadTask?) {
        DialogUtils.dismiss()
    }

    override fun onPre(task: DownloadTask?) {
    }

    override fun onTaskStart(task: DownloadTask) {
        Log.d("asd-->", "onTaskComplete: 下载开始")
    }

    override fun onTaskPre(task: DownloadTask?) {
    }

    override fun onTaskRunning(task: DownloadTask?) {
    }

    override fun onWait(task: DownloadTask?) {
    }

    override fun onTaskResume(task: DownloadTask?) {
    }

    override fun onNoSupportBreakPoint(task: DownloadTask?) {
        DialogUtils.dismiss()
    }

    override fun onTaskStop(task: DownloadTask?) {
        DialogUtils.dismiss()
    }

    override fun onTaskFail(task: DownloadTask?, e: java.lang.Exception?) {
        DialogUtils.dismiss()
    }

    // Rebuilds the 3D view on the UI thread whatever thread the callback arrives on.
    // requireActivity throws if the fragment is detached, and the catch swallows that.
    override fun onTaskComplete(task: DownloadTask) {
        try {
            requireActivity().runOnUiThread {
                DialogUtils.dismiss()

                if (fl_3d != null) {
                    if (fl_3d.childCount != 0) {
                        fl_3d.removeAllViews()
                    }
                }

                mGLSurfaceView = MySurfaceView(mActivity)
                // The base model is recognised by file name; its path is only remembered here and
                // passed in through setmPath, while any other file becomes the module path.
                if (task.filePath.contains("bodyNew.obj")) {
                    //基准模型
                    mPath = task.filePath
                } else {
                    //其他模型时，传入模型数据
                    mGLSurfaceView?.setModulePath(task.filePath)
                }
                Log.d("asd-->", "onTaskComplete: 下载完成${task.filePath}")
                // Passing mPath on every completion keeps the base model available to views built
                // for other parts, and it is null if the base download has not completed.
                mGLSurfaceView?.setmPath(mPath)
                fl_3d!!.addView(mGLSurfaceView)
                mGLSurfaceView?.requestFocus()//获取焦点
                mGLSurfaceView?.isFocusableInTouchMode = true //设置为可触控
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
