/*
 * Lets the user pick one COD prompt option, type free text, or both, then passes them to
 * CodPromptPresenter. The presenter fills the screen through showCodPrompts and showContactPhone.
 * Options are inflated into a list, which is measured at wrap-content height, hidden, and then
 * grown from zero height by an animator that never starts sooner than 500 ms after initView.
 * Tapping an option toggles a single selection kept in selectedOptionId, and typing is checked
 * against a 300-character counter. The animator is cancelled in onDestroy.
 */
package hk.velvenia.appollo.cod.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baozi.mvp.templet.TemplateActivity
import com.example.lib_common_util.utils.Utils
import com.example.lib_common_util.widget.emoji.EmojiFilter
import com.talratra.library.resource.toast.ToastUtils

import hk.velvenia.appollo.cod.bean.CodPrompt
import hk.velvenia.appollo.cod.bean.ContactWay
import hk.velvenia.appollo.cod.presenter.CodPromptPresenter
import hk.velvenia.appollo.order.R

import kotlinx.android.synthetic.main.activity_cod_prompt.*

@Route(path = "/order/cod/prompt")
class CodPromptActivity : TemplateActivity<CodPromptPresenter>(), TextWatcher, View.OnClickListener, View.OnTouchListener {
    // Set in initView and used as the baseline for the expand delay.
    private var startTime: Long = 0
    // Natural height of the option list, measured in prepareExpand; it is both the animation
    // target and the scroll offset.
    private var listHeight: Int = 0
    // -1 means no option is selected; submission checks for this value.
    private var selectedOptionId = -1
    private val minExpandDuration = 500   // in milliseconds
    private var expandAnimator: ValueAnimator? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_cod_prompt

    override fun createBasePresenter(): CodPromptPresenter {
        return CodPromptPresenter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getToolbarHelper().setTitle(getString(R.string.cod_sms_title))
        et_cod_prompt.filters = arrayOf<InputFilter>(EmojiFilter())
        ta_cod_prompt.setCounterMaxLength(300)
        startTime = System.currentTimeMillis()
        bt_cod_prompt.setOnClickListener(this)
        et_cod_prompt.addTextChangedListener(this)
        et_cod_prompt.setOnTouchListener(this)
    }

    fun showCodPrompts(prompts: List<CodPrompt>) {
        // Clearing first makes a repeat call replace the options instead of appending to them.
        ll_cod_prompt.removeAllViews()
        prompts.forEach {
            val promptView = LayoutInflater.from(this).inflate(R.layout.item_cod_prompt, ll_cod_prompt, false) as LinearLayout
            val itemView = promptView.findViewById<LinearLayout>(R.id.ll_cod_prompt_item)
            val reason = promptView.findViewById<TextView>(R.id.tv_cod_prompt_item_reason)
            ll_cod_prompt.addView(promptView)
            reason.text = it.content
            // The option id is stored as a tag so onClick can read it back; it is cast to Int
            // there.
            itemView.setTag(R.id.view_object_tag, it.optionId)
            itemView.setOnClickListener(this)
        }
        prepareExpand()
    }

    private fun prepareExpand() {
        // Stops any running expansion before the list is measured again.
        expandAnimator?.cancel()
        ll_cod_prompt.visibility = View.VISIBLE
        setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // The posted block runs after layout, so height is the measured wrap-content value. The
        // list is then hidden until onAnimationStart shows it again at zero height.
        ll_cod_prompt.post {
            listHeight = ll_cod_prompt.height
            ll_cod_prompt.visibility = View.GONE
            startExpandAnimation()
        }
    }

    fun showContactPhone(contactWay: ContactWay) {
        val tvContactPhone = findView<TextView>(R.id.tv_cod_prompt_number_hint)
        // Only the first number is shown; contactPhones must be non-null and non-empty.
        tvContactPhone.text = contactWay.contactPhones!![0]
    }

    private fun startExpandAnimation() {
        // Animates the list height from 0 up to the measured height.
        expandAnimator = ValueAnimator.ofInt(0, listHeight)
        expandAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The list view may already be gone
                ll_cod_prompt?.visibility = View.VISIBLE
            }
        })
        expandAnimator?.addUpdateListener { animation ->
            // The list view may already be gone
            ll_cod_prompt?.apply {
                setLayoutHeight(animation.animatedValue as Int)
            }
        }

        // Delay the start until minExpandDuration has passed since the views were set up
        val duration = System.currentTimeMillis() - startTime

        // For example, if 200 ms have passed since initView, startDelay becomes 300, so expansion
        // begins at the 500 ms mark. At 500 ms or later, it starts at once.
        if (duration < minExpandDuration) {
            expandAnimator?.startDelay = minExpandDuration - duration
        }

        expandAnimator?.start()
    }

    private fun setLayoutHeight(height: Int) {
        // Sets the listLayout height
        val layoutParams = ll_cod_prompt.layoutParams
        layoutParams.height = height
        // Reassigning the params makes the view lay itself out at the new height.
        ll_cod_prompt.layoutParams = layoutParams
    }

    // Scrolls to the bottom of the prompt list, plus a 40dp gap.
    private fun scrollToListBottom() {
        val padding = Utils.dipToPx(this, 40f)
        val duration = 300L  // in milliseconds
        val handler = Handler()
        // Scrolls to listHeight plus 40dp. For a 600 px list where dipToPx returns 120, the target
        // is 720.
        handler.postDelayed(
                {
                    sv_cod_prompt.smoothScrollTo(0, listHeight + padding)
                },
                duration)
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Acts only if the box already has focus, so the tap that first focuses it does not
            // scroll.
            MotionEvent.ACTION_DOWN -> if (view.isFocused) {
                // Keep the parent scroll view from intercepting touch events while the input box is touched
                view.parent.requestDisallowInterceptTouchEvent(true)
                scrollToListBottom()
            }

            MotionEvent.ACTION_UP -> {
                view.parent.requestDisallowInterceptTouchEvent(false)
                view.performClick()
            }
        }
        // Returning false lets the EditText handle the touch as usual.
        return false
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val wordsToCommentCnt = s.length
        // Text longer than the limit is not blocked; for example, 301 characters against 300 only
        // shows the error.
        if (wordsToCommentCnt > ta_cod_prompt.getCounterMaxLength()) {
            ta_cod_prompt.error = getString(R.string.review_out_of_limit)
            ta_cod_prompt.isErrorEnabled = true
        } else {
            ta_cod_prompt.isErrorEnabled = false
        }
    }

    override fun afterTextChanged(s: Editable) {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_cod_prompt_item -> {
                val itemSelected = v.isSelected
                // Every item is cleared and the tapped one is toggled. Tapping the selected item
                // deselects it and sets the id to -1; tapping another item selects only that one.
                for (i in 0 until ll_cod_prompt.childCount) {
                    val promptView = ll_cod_prompt.getChildAt(i) as LinearLayout
                    val container = promptView.findViewById<LinearLayout>(R.id.ll_cod_prompt_item)
                    container.setOnClickListener(this)
                    container.isSelected = false
                }
                v.isSelected = !itemSelected
                selectedOptionId = if (v.isSelected) v.getTag(R.id.view_object_tag) as Int else -1
            }

            R.id.bt_cod_prompt -> {
                val editable = et_cod_prompt.editableText.toString()
                val reviewLengthAfterTrimmed = editable.trim().length
                // Submission needs non-blank text or a selected option.
                if (reviewLengthAfterTrimmed == 0 && selectedOptionId == -1) {
                    ToastUtils.show(getString(R.string.cod_prompt_edit_hint))
                    Log.w(TAG, "No cod prompts, Just return")
                    return
                }

                // The trimmed length is what is compared, so 305 characters with 10 trailing
                // spaces (295 after trimming) pass.
                if (reviewLengthAfterTrimmed > ta_cod_prompt.getCounterMaxLength()) {
                    val hint = getString(R.string.review_out_of_limit)
                    ToastUtils.show(hint)
                    Log.e(TAG, hint)
                    return
                }

                // The option id may be -1 when only text was given.
                presenter.submitPrompt(selectedOptionId, editable.trim())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending or running animator from resizing the list after the activity is
        // destroyed.
        expandAnimator?.cancel()
    }
}
