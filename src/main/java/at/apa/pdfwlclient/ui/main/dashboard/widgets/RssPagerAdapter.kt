/*
 * Feeds the RSS widget's pages. setArticles replaces the whole list and redraws every page. Each
 * bind fills in the title, ties the tap to onArticleClick with that page's article, and starts a
 * Glide load of the article image. With isFullSizeImage the title gets padding converted from dp
 * by viewUtil, with the most room below it. An empty imageUrl, or a context Glide cannot use,
 * leaves the placeholder showing.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WidgetItemBinding
import app.util.AppUtils
import app.util.ViewUtil
import com.bumptech.glide.Glide
import rss.RssArticle

/**
 * The pages of the RSS widget: one article each, its image and title; a tap hands the article on.
 */
class RssPagerAdapter(
    private val isFullSizeImage: Boolean,
    private val viewUtil: ViewUtil,
    private val onArticleClick: (RssArticle) -> Unit
) : RecyclerView.Adapter<RssPagerAdapter.ArticleViewHolder>() {

    /**
     * Empty until setArticles is first called, so isEmpty is true and no page is shown.
     */
    private var articles: List<RssArticle> = emptyList()

    val isEmpty: Boolean
        get() = articles.isEmpty()

    /**
     * Swaps in the new list reference and redraws all pages, since no per-item changes are
     * computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setArticles(list: List<RssArticle>) {
        articles = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = articles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder =
        ArticleViewHolder(WidgetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val article = articles[position]
        holder.binding.itemTitle.text = article.title
        holder.binding.itemContainer.setOnClickListener { onArticleClick(article) }
        if (isFullSizeImage) {
            holder.binding.itemTitle.setPadding(viewUtil.dpToPx(12f), viewUtil.dpToPx(4f), viewUtil.dpToPx(12f), viewUtil.dpToPx(30f))
        }
        // The placeholder's visibility is set in both branches because recycled holders keep the
        // visibility from their previous page; the URL is trimmed before loading.
        if (article.imageUrl.isNotEmpty() && AppUtils.isValidContextForGlide(holder.binding.itemImage.context)) {
            holder.binding.itemPlaceholder.visibility = View.INVISIBLE
            Glide.with(holder.binding.itemImage.context).load(article.imageUrl.trim()).into(holder.binding.itemImage)
        } else {
            holder.binding.itemPlaceholder.visibility = View.VISIBLE
        }
    }

    class ArticleViewHolder(val binding: WidgetItemBinding) : RecyclerView.ViewHolder(binding.root)
}
