/*
 * Four-field one-time-code entry. The fields share one text watcher, which moves focus forward
 * after each typed character and notifies the completion listener whenever all four fields are
 * non-empty. Each field also has a key listener that moves focus back when delete is pressed in an
 * empty field. The otp property joins the four fields' current text in order.
 */
package com.obvivan.agent.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.obvivan.agent.R

class OtpView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    interface OnOtpCompleteListener{
        fun onOtpComplete()
    }
    private lateinit var otp1: EditText
    private lateinit var otp2: EditText
    private lateinit var otp3: EditText
    private lateinit var otp4: EditText
    /**
     * Null means completion is not reported; it is set only through setOnOtpCompleteListener.
     */
    private var onOtpCompleteListener: OnOtpCompleteListener? = null
    /**
     * The value is rebuilt on every read, so fields holding 1, 2, nothing and 4 yield "124"; its
     * length shows how many characters are entered.
     */
    val otp: String
        get() = "${otp1.text}${otp2.text}${otp3.text}${otp4.text}"

    init{
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, the layout's views become children of this view, so the
        // findViewById calls below search this view's own subtree.
        val view = layoutInflater.inflate(R.layout.otp_view, this, true)
        otp1 = view.findViewById<EditText>(R.id.edit1)!!
        otp2 = view.findViewById<EditText>(R.id.edit2)!!
        otp3 = view.findViewById<EditText>(R.id.edit3)!!
        otp4 = view.findViewById<EditText>(R.id.edit4)!!
        // One watcher instance serves all four fields, so it decides which field changed from
        // current focus, not from the text passed to it.
        val pinTextWatcher = PinTextWatcher()
        otp1.addTextChangedListener(pinTextWatcher)
        otp2.addTextChangedListener(pinTextWatcher)
        otp3.addTextChangedListener(pinTextWatcher)
        otp4.addTextChangedListener(pinTextWatcher)

        otp1.setOnKeyListener(PinOnKeyListener())
        otp2.setOnKeyListener(PinOnKeyListener())
        otp3.setOnKeyListener(PinOnKeyListener())
        otp4.setOnKeyListener(PinOnKeyListener())
    }
    fun setOnOtpCompleteListener(listener: OnOtpCompleteListener){
        onOtpCompleteListener = listener
    }
    inner class PinTextWatcher: TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Advance focus to the next field once a digit is entered
            if(count == 1 && s != null && s.length == 1){
                if(otp1.isFocused){
                    otp2.requestFocus()
                }else if(otp2.isFocused){
                    otp3.requestFocus()
                }else if(otp3.isFocused){
                    otp4.requestFocus()
                }
            }
            // This check runs on every change, so any edit that leaves all four fields filled
            // notifies the listener again, not only the final digit.
            onOtpCompleteListener?.apply {
                if (otp1.text.toString().length > 0 &&
                    otp2.text.toString().length > 0 &&
                    otp3.text.toString().length > 0 &&
                    otp4.text.toString().length > 0
                ) {
                    this.onOtpComplete()
                }
            }
        }
        override fun afterTextChanged(s: Editable?) {

        }
    }
    inner class PinOnKeyListener: View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // On delete in an empty field, move focus back to the previous one
            if(keyCode == KeyEvent.KEYCODE_DEL &&
                (event?.action ?: 0) == KeyEvent.ACTION_DOWN){
                // edit1 has no branch because there is no earlier field to return to.
                when(v?.id){
                    R.id.edit2->{
                        if(otp2.text.isEmpty()){
                            otp1.requestFocus()
                        }
                    }
                    R.id.edit3->{
                        if(otp3.text.isEmpty()){
                            otp2.requestFocus()
                        }
                    }
                    R.id.edit4->{
                        if(otp4.text.isEmpty()){
                            otp3.requestFocus()
                        }
                    }
                }
            }
            // Returning false lets the field still run its own delete handling.
            return false
        }
    }
}
