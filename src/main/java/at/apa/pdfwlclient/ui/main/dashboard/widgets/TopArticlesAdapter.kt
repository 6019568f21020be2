package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTopArticleBinding
import app.util.DateUtil
import at.apa.pdfwlclient.data.model.api.TopArticlesResponse

/**
 * The pages of the top-articles widget: issue date and title of each article, each page the size
 * of the pager (when known); a tap hands the article on.
 */
class TopArticlesAdapter(
    private val dateUtil: DateUtil,
    private val pageWidth: Int,
    private val pageHeight: Int,
    val items: List<TopArticlesResponse>,
    private val onArticleClick: (TopArticlesResponse) -> Unit
) : RecyclerView.Adapter<TopArticlesAdapter.ArticleViewHolder>() {

    /** Marks every article of the issue as readable or not: a tap then opens it or loads it first. */
    fun setIssueReadable(issueId: String, readable: Boolean) {
        items.filter { it.issueId.toString() == issueId }.forEach { it.isReadable = readable }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val binding = ItemTopArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Pages of a ViewPager2 must match its size: the measured pager size is kept as minimum.
        binding.root.minimumWidth = pageWidth
        binding.root.minimumHeight = pageHeight
        return ArticleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val article = items[position]
        holder.binding.itemTitle.text = article.newsItemTitle
        holder.binding.itemDate.text = dateUtil.formatIssueDate(article.issueDate)
        holder.binding.itemContainer.setOnClickListener { onArticleClick(article) }
    }

    class ArticleViewHolder(val binding: ItemTopArticleBinding) : RecyclerView.ViewHolder(binding.root)
}
