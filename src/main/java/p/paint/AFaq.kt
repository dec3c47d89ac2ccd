/*
 * Shows a list of question-and-answer pairs from two string array resources, with each answer
 * hidden until its question is tapped. onCreate loads both arrays and attaches an inner adapter.
 * Each view holder stores itself as its question view's tag, so the one shared click lambda can
 * find the holder and the position last bound to it. The set of expanded positions is owned by the
 * activity, and the adapter reads it on every bind.
 */
package p.paint

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import p.common.MyPref

class AFaq : AppCompatActivity() {
    /**
     * Expansion is tracked by adapter position rather than on the holders. Holders are recycled,
     * so a holder's visibility can't remember which row it showed.
     */
    private val _expandRows = HashSet<Int>()
    private lateinit var _questions: Array<String>
    private lateinit var _answers: Array<String>

    /**
     * An empty PREF_LANGUAGE keeps the system locale. Otherwise the process default locale is
     * changed and an override configuration is applied before super.attachBaseContext, because
     * applyOverrideConfiguration is only accepted before the base context is attached.
     */
    override fun attachBaseContext(newBase: Context?) {
        val language = MyPref.getPref("PREF_LANGUAGE", "")
        if ("" == language) {
            super.attachBaseContext(newBase)
            return
        }
        val locale = Locale(language)
        if (null != newBase) {
            Locale.setDefault(locale)

            val configuration = newBase.resources.configuration
            configuration.setLocale(locale)
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(null!=supportActionBar){
            supportActionBar!!.hide()
        }
        setContentView(R.layout.a_faq)

        _questions = resources.getStringArray(R.array.faq_q)
        _answers = resources.getStringArray(R.array.faq_a)

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = AdpFaq()
    }

    // Toggles the answer of the clicked question
    private val _tv_q_clicker: (View) -> Unit = { view->
        val faq=view.tag as VHFaq
        val position=faq._position
        if (_expandRows.contains(position)) {
            _expandRows.remove(position)
            faq.tv_a.visibility=View.GONE
        } else {
            _expandRows.add(position)
            faq.tv_a.visibility=View.VISIBLE
        }
    }

     private inner class VHFaq(itemview: View): RecyclerView.ViewHolder(itemview){
         val tv_q = itemView.findViewById<TextView>(R.id.tv_q)
         val tv_a = itemView.findViewById<TextView>(R.id.tv_a)
         /**
          * Starts at -1 and is overwritten on each bind, so the click lambda toggles whichever row
          * the holder currently shows.
          */
         var _position:Int=-1
         init{
             tv_q.setOnClickListener(_tv_q_clicker)
             tv_q.tag=this
         }
     }

    private inner class AdpFaq:RecyclerView.Adapter<VHFaq>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHFaq {
            val view=layoutInflater.inflate(R.layout.r_faq,parent,false)
            return VHFaq(view)
        }

        override fun onBindViewHolder(holder: VHFaq, position: Int) {
            holder._position=position
            holder.tv_q.text=_questions[position]
            holder.tv_a.text=_answers[position]
            // Visibility is set in both branches. A recycled holder may still carry the state of
            // another row.
            if (_expandRows.contains(position)){
                holder.tv_a.visibility=View.VISIBLE
            }else{
                holder.tv_a.visibility=View.GONE
            }
        }

        /**
         * Only the questions array sets the count, so the answers array must be at least as long,
         * or indexing it throws.
         */
        override fun getItemCount(): Int = _questions.size
    }
}
