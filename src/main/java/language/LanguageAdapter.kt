/*
 * Lists countries in a RecyclerView, each row showing a flag, a name and a radio button. Tapping
 * the row or its radio button passes the row position to the listener. The adapter never changes
 * the selection itself. A row's checked state is read from LanguageActivity.getSelectedIndex()
 * only when the adapter's context is that activity. Because that state is set only during binding,
 * a new selection shows only once rows are rebound.
 */
package language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lornerex.autoclicker.R
import com.lornerex.autoclicker.screen.language.activity.LanguageActivity
import model.Country
import app.resources.ViewIds

class LanguageAdapter(
    private val context: Context,
    private val countries: ArrayList<Country>,
    private val listener: OnItemLanguageListener
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    interface OnItemLanguageListener {
        fun onLanguageSelected(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_item_language, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val country = countries[position]
        with(holder.itemView) {
            // Views are looked up on each bind because ViewHolder stores no references to them.
            val imgLogo: ImageView = findViewById(ViewIds.imgFlag)
            imgLogo.setImageResource(country.flag)

            val tvName: TextView = findViewById(ViewIds.tvName)
            tvName.text = country.name

            // The adapter's context, not the item view's
            val adapterContext = this@LanguageAdapter.context
            if (adapterContext is LanguageActivity) {
                val rbLanguage = findViewById<RadioButton>(ViewIds.rbLanguage)
                // If the selected index is 2, only the row at position 2 is checked. Every other
                // row is set to unchecked, which clears any checked state a recycled view kept
                // from its earlier row.
                rbLanguage.isChecked = adapterContext.getSelectedIndex() == position
            }

            setOnClickListener {
                listener.onLanguageSelected(position)
            }
            val rbLanguage = findViewById<RadioButton>(ViewIds.rbLanguage)
            // The radio button gets its own listener, so a tap on the button reports the same
            // position as a tap on the row.
            rbLanguage.setOnClickListener {
                listener.onLanguageSelected(position)
            }
        }

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }
}
