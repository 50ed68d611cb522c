/*
 * Builds one full-screen page per item on demand. instantiateItem looks the file path up in the
 * database, loads it with Glide into a ZoomImageView, adds that view and returns it as the page's
 * key. destroyItem later removes that same view.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.chat.util.ChatUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torvino.database.AppDb
import com.torvino.model.Item
import com.torvino.utils.ZoomImageView
import com.torvino.view.chat.VideoViewActivity
import java.io.File

/**
 * Pages of FullImageActivity: each item's media file, found from its message's stored content
 * (the local path before any "sendfile" tag), shown zoomable. A video page shows its first frame
 * and opens VideoViewActivity when tapped.
 */
class FullImagePagerAdapter(private val context: Context, private val items: List<Item>) : PagerAdapter() {

    override fun getCount(): Int = items.size

    /**
     * The key that instantiateItem returns is the view itself, so identity is the whole test.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        val content = AppDb.getInstance(context).chatDao().getMessage(item.messageId.toString())
        val path = ChatUtils.stripSendfileTag(content ?: "")
        val imageView = ZoomImageView(context, null)
        Glide.with(context)
            .load(Uri.fromFile(File(path)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
        // Only the exact type "VIDEO" gets a tap handler; every other page only zooms.
        if (item.type == "VIDEO") {
            imageView.setOnClickListener {
                // The player is given the same path the preview was loaded from.
                context.startActivity(Intent(context, VideoViewActivity::class.java).putExtra("videoPath", path))
            }
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
