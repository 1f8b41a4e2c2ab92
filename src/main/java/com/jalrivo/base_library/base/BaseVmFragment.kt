package com.jalrivo.base_library.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.jalrivo.base_library.utils.Param

abstract class BaseVmFragment : Fragment() {

    protected lateinit var mActivity: FragmentActivity
    protected lateinit var mContext: Context
    /**
     * The fragment instance outlives its views, so this flag stays set across view re-creation.
     */
    private var observed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException when the host is not a FragmentActivity.
        mActivity = context as FragmentActivity
    }

    /**
     * initViewModel runs before the binding config is read, so the config can hand the view
     * models to the layout. Without a config the layout of getLayoutId() is inflated plainly.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initViewModel()
        val config = getDataBindingConfig()
        if (config == null) {
            // With a null id no view is returned, and the fragment then never calls onViewCreated.
            return getLayoutId()?.let { inflater.inflate(it, container, false) }
        }
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, config.layout, container, false)
        // viewLifecycleOwner rather than the fragment, so bound LiveData stops updating when the
        // view is destroyed on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        // setVariable returns false for an id the layout does not declare, and that pair is
        // silently skipped.
        for (i in 0 until config.bindingParams.size()) {
            binding.setVariable(config.bindingParams.keyAt(i), config.bindingParams.valueAt(i))
        }
        return binding.root
    }

    /**
     * The @Param fields are filled from the arguments before init; init then sees the view, and
     * observe and onClick follow. Observers belong to the fragment, so they are added once: a view
     * made again on return from the back stack must not get the last values delivered anew.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        injectParams()
        init(savedInstanceState)
        if (!observed) {
            observed = true
            observe()
        }
        onClick()
    }

    /**
     * Each field marked @Param takes the argument of the same name; a missing argument leaves
     * the field as it is.
     */
    private fun injectParams() {
        val args = arguments ?: return
        var cls: Class<*>? = javaClass
        // The walk stops at BaseVmFragment but includes every subclass in between, so inherited
        // @Param fields are filled too.
        while (cls != null && cls != BaseVmFragment::class.java) {
            for (field in cls.declaredFields) {
                if (field.isAnnotationPresent(Param::class.java) && args.containsKey(field.name)) {
                    // Needed for private fields, which is how Kotlin stores property values.
                    field.isAccessible = true
                    // The argument's runtime type must fit the field. Otherwise Field.set throws
                    // IllegalArgumentException.
                    field.set(this, args.get(field.name))
                }
            }
            cls = cls.superclass
        }
    }

    open fun initViewModel() {
    }

    abstract fun init(savedInstanceState: Bundle?)

    open fun observe() {
    }

    open fun onClick() {
    }

    open fun initView() {
    }

    open fun loadData() {
    }

    abstract fun getLayoutId(): Int?

    /**
     * Null inflates getLayoutId() without data binding.
     */
    open fun getDataBindingConfig(): DataBindingConfig? {
        return null
    }

    fun nav(): NavController {
        // Throws when this fragment is not hosted inside a NavHostFragment.
        return NavHostFragment.findNavController(this)
    }

    /**
     * Scoped to this fragment.
     */
    fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T {
        return ViewModelProvider(this).get(modelClass)
    }

    /**
     * Scoped to the hosting activity, so its fragments share one instance.
     */
    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        // requireActivity throws if the fragment is not attached.
        return ViewModelProvider(requireActivity()).get(modelClass)
    }
}
