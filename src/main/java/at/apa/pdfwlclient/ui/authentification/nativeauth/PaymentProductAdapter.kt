/*
 * The adapter shows a fixed list of PaymentProduct rows. The list and the subtitle choice are set
 * once in the constructor, and the click listener may be set at any time.
 */
package at.apa.pdfwlclient.ui.authentification.nativeauth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.whitelabel.R
import payment.PaymentProduct

/**
 * The paywall's product rows: name, then the mutation name or the issue date, then the price. A
 * click on a row hands its product to the listener.
 */
class PaymentProductAdapter(
    private val products: List<PaymentProduct>,
    private val showMutationNameInsteadOfIssueDate: Boolean,
) : RecyclerView.Adapter<PaymentProductAdapter.ViewHolder>() {

    /**
     * Looks up the three text views once per inflated row, so binding does not search the layout
     * again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.payment_product_name)
        val subtitleView: TextView = itemView.findViewById(R.id.payment_product_subtitle)
        val priceView: TextView = itemView.findViewById(R.id.payment_product_price)
    }

    /**
     * Null until setOnItemClickListener runs; clicks before then do nothing.
     */
    private var onItemClickListener: ((PaymentProduct) -> Unit)? = null

    fun setOnItemClickListener(listener: (PaymentProduct) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_product, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.nameView.text = product.name
        holder.subtitleView.text = if (showMutationNameInsteadOfIssueDate) product.mutation else product.issueDate
        holder.priceView.text = product.price
        // The lambda reads the listener field when clicked, so a listener set after binding still
        // gets clicks on rows already shown.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(product) }
    }

    override fun getItemCount(): Int = products.size
}
