/*
 * Runs a three-page sign-up dialog in a ViewPager2: an agreement page, then user name and
 * password, then email and wechat id. The Next button validates the current page, copies its
 * values into the dialog's fields and advances. On the last page it disables itself and passes all
 * four values to DSignOnViewModel. _signOnCallback then closes the dialog and calls _extCallback
 * on Code_Registered, or restores the button so the user can retry.
 */
package p.net

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import p.common.Util
import p.paint.PApp
import p.paint.R

//网络注册对话框
class DSignOn(private val _activity: Activity, private val _extCallback: () -> Unit) : Dialog(_activity)
{
    private val _viewModel = DSignOnViewModel()
    private var _uname = ""
    private var _password = ""
    private var _email = ""
    private var _wechat = ""

    init{
        setContentView(R.layout.d_sign_on)

        val vp2 = findViewById<ViewPager2>(R.id.viewpager2)
        vp2.adapter = AdpSignOn()
        // Swiping is off, so pages change only through the Next handler and no validation step can
        // be skipped.
        vp2.isUserInputEnabled = false

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Unqualified findViewById here searches the pager's page views, where the input
            // fields live. The button is looked up with this@DSignOn so that the search covers the
            // whole dialog.
            with(findViewById<ViewPager2>(R.id.viewpager2)){
                when(currentItem){
                0 -> setCurrentItem(1)

                1 -> {
                    val uname = findViewById<EditText>(R.id.et_uname).text.toString()
                    if(NLogin.validateUname(uname)) {
                        _uname = uname
                        val password1 = findViewById<EditText>(R.id.et_password1).text.toString()
                        val password2 = findViewById<EditText>(R.id.et_password2).text.toString()
                        if (NRegister.validatePassword(password1, password2)){
                            _password = password1
                            setCurrentItem(2)
                            // The label changes only after both checks pass; a failed check leaves
                            // the page and the label as they were.
                            this@DSignOn.findViewById<Button>(R.id.btn_next).setText(R.string.d_login2_sign_on)
                        }
                    }

                }
                2 -> {
                    _email = findViewById<EditText>(R.id.et_email).text.toString()
                    if(NRegister.validateEmail(_email)){
                        _wechat = findViewById<EditText>(R.id.et_wechat).text.toString()
                        if(NRegister.validateWechatId(_wechat)) {
                            this@DSignOn.findViewById<Button>(R.id.btn_next).setText(R.string.d_login2_signing_on)
                            // Disabling blocks a second submit while the request runs;
                            // _signOnCallback re-enables it for any code other than
                            // Code_Registered.
                            this@DSignOn.findViewById<Button>(R.id.btn_next).isEnabled = false
                            _viewModel.signOn(_uname, _password, _email, _wechat, _signOnCallback)
                        }
                    }
                }}
            }
        }
    }

    fun display() {
        show()

        val dm = _activity.resources.displayMetrics
        // Sized to six sevenths of the screen each way with integer division, e.g. 1080x2340
        // pixels gives 925x2005.
        window?.setLayout(dm.widthPixels*6/7, dm.heightPixels*6/7)
    }

    /**
     * Called on an IO thread by the view model, so UI work goes through runOnUiThread. Codes
     * missing from code_Message fall back to code_unknown.
     */
    private val _signOnCallback = {code: Int ->
        _activity.runOnUiThread{
            Util.showToast(PApp._instance!!,
                MyNetwork.code_Message[code] ?: R.string.code_unknown)

            if(code == MyNetwork.Code_Registered) {
                dismiss()
                _extCallback()
            }
            else {
                findViewById<Button>(R.id.btn_next).setText(R.string.d_login2_sign_on)
                findViewById<Button>(R.id.btn_next).isEnabled = true
            }
        }
    }


    inner class VHSignOn(view: View) : RecyclerView.ViewHolder(view)
    inner class AdpSignOn: RecyclerView.Adapter<VHSignOn>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHSignOn {
            // The view type is itself a layout id taken from getItemViewType, so it is inflated
            // directly.
            return VHSignOn(_activity.layoutInflater.inflate(viewType, parent, false))
        }

        override fun getItemCount(): Int = 3

        /**
         * Maps each page position to its layout; with getItemCount at 3, only positions 0 to 2
         * occur, and the else branch falls back to the agreement page.
         */
        override fun getItemViewType(position: Int): Int {
            return when(position){
                0 -> R.layout.d_signon_agreement
                1 -> R.layout.d_signon_uname_password
                2 -> R.layout.d_signon_email_wechat
                else -> R.layout.d_signon_agreement
            }
        }

        override fun onBindViewHolder(holder: VHSignOn, position: Int) {
        }
    }
}
