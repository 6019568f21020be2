/*
 * Shows a full-screen image slideshow in a ViewPager2 with a top bar and a title area that slide
 * in and out. onCreate reads the intent extras and either launches the presenter's loadAddOn or
 * turns a list of file paths into SlideshowImage entries. Both the path list and showSlideshow,
 * the SlideshowView callback, store the images in slideshowImages and then call setupViewPager,
 * which builds the adapter and jumps to the start page. The system UI flags saved in onCreate are
 * restored in onDestroy.
 */
package at.apa.pdfwlclient.ui.slideshow

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.data.model.SlideshowImage
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.whitelabel.R
import app.config.AppConfig
import app.config.PreferencesHelper
import app.databinding.ActivitySlideshowBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import app.util.FileUtil
import app.util.ViewUtil
import util.WindowUtil

class SlideshowActivity : BaseActivity(), SlideshowView {
    @Inject
    lateinit var slideshowPresenter: SlideshowPresenter

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var navigationHelper: PreferencesHelper
    @Inject
    lateinit var viewUtil: ViewUtil
    @Inject
    lateinit var fileUtil: FileUtil

    private lateinit var binding: ActivitySlideshowBinding

    /**
     * Holds the value returned by WindowUtil.hideSystemUi in onCreate so that onDestroy can pass
     * it back to restoreSystemUi.
     */
    private var savedSystemUiFlags = 0

    private var imageAdapter: SlideshowAdapter? = null

    private var slideshowImages: List<at.apa.pdfwlclient.data.model.SlideshowImage>? = null

    /**
     * Start page; it stays 0 unless the intent supplies an index below the list size.
     */
    private var currentIndex: Int = 0

    /**
     * Mirrors whether topBar and textContainer are shown, so setControlsVisible animates only on a
     * real change.
     */
    private var controlsVisible: Boolean = true

    /**
     * Stays -1 until the first onPageSelected; after that it names the page whose zoom is reset
     * when the user leaves it.
     */
    private var selectedPosition:Int=-1

    /**
     * Calculates the maximum height needed for TextView based on all text
     */
    private fun calculateTextViewHeight(): Int {
        // Stays 0 when there is no image list, which collapses the text container to zero height.
        var maxHeight = 0

        slideshowImages?.let {
            // Convert sp to pixels for text size
            val textSizeInPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18f,
                resources.displayMetrics
            ).toInt()

            // Calculate available width
            val padding = viewUtil.dpToPx(18f) * 2 // Left and right padding
            val screenWidth = viewUtil.getScreenSize(this)[0]
            val availableWidth = screenWidth - padding

            // Calculate maximum height needed for any text
            for (image in it) {
                // Example: if the padding is 108px on a 1080px-wide screen, titles wrap in 972px,
                // and a title measuring 150px needs 258px. The tallest title wins, so the
                // container never resizes while paging.
                val textHeight = viewUtil.measureTextHeight(image.title,  textSizeInPixels, availableWidth) + padding

                if (textHeight > maxHeight) {
                    maxHeight = textHeight
                }
            }
        }
        Logger.debug( "Slideshow -> calculateTextViewHeight: maxHeight=$maxHeight")

        return maxHeight
    }

    private fun setupViewPager(issueId: String, directory: String) {
        slideshowImages?.let {
            // An optional start index may be passed via the intent
            val slideshowNumber = intent.getIntExtra("BUNLDE_SLIDESHOWNUMBER", -1)
            // -1 is the default meaning no index was passed. An index equal to or above the list
            // size is ignored and the first page is shown.
            if (slideshowNumber != -1) {
                if (it.size > slideshowNumber) {
                    this.currentIndex = slideshowNumber
                }
            }
            Logger.debug("Slideshow -> jump to given index (slideshowNumber: $currentIndex)")
            val adapter = SlideshowAdapter(fileUtil, it, issueId, directory)
            // A single tap on any image hides the controls if they are shown and shows them if
            // they are hidden.
            adapter.setOnSingleTapListener {
                toggleControls()
            }
            this.imageAdapter = adapter
            binding.viewPager.adapter = adapter


            // Register page change callback
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    Logger.debug("Slideshow -> onPageSelected: pos=$position")

                    // Order matters here: the texts and controls are updated first, then the old
                    // page's zoom is reset, and only then is selectedPosition overwritten with the
                    // new page.
                    updatePageInfo(position)

                    //show Controls when new image is shown
                    setControlsVisible(true)

                    // reset the view of the previously selected image
                    if(selectedPosition!=-1)
                    {
                        // Only images that currently hold a touchImageView are reset, so a page
                        // that is no longer attached is skipped.
                        slideshowImages?.get(selectedPosition)?.touchImageView?.let {
                            it.resetZoom()

                        }
                    }

                    selectedPosition=position
                }
            })

            // Set initial position
            binding.viewPager.setCurrentItem(currentIndex)
            updatePageInfo(currentIndex)
            // The height depends on every title in the list, so it is set once the list and the
            // adapter are in place.
            updateContainerHeight()
        }
    }

    private fun toggleControls() {
        setControlsVisible(!controlsVisible)

    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun updateContainerHeight() {
        val requiredHeight = calculateTextViewHeight()

        // The cast requires textContainer to sit in a FrameLayout; any other parent throws
        // ClassCastException.
        val containerParams = binding.textContainer.layoutParams as android.widget.FrameLayout.LayoutParams
        containerParams.height = requiredHeight
        binding.textContainer.layoutParams = containerParams
    }

    @SuppressLint("SetTextI18n")
    private fun updatePageInfo(position: Int) {
        slideshowImages?.let {
            // The counter is 1-based: position 2 of 5 images shows "3/5".
            binding.pageInfo.text = "${position + 1}/${it.size}"

            binding.titleText.text = it[position].title
        }
    }

    private fun setControlsVisible(show: Boolean) {
        Logger.debug("Slideshow -> showOrHideControlsAndText: show=$show, controlsVisible=$controlsVisible")

        // Because of the controlsVisible checks, a repeated call with the same value does nothing.
        // This lets onPageSelected pass true on every page change without restarting the
        // animations.
        if (show) {
            if (!controlsVisible) {
                val slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.movedownfromtopscreen)
                binding.topBar.startAnimation(slideDownAnim)

                val slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.moveupfrombottomscreen)
                binding.textContainer.startAnimation(slideUpAnim)

                binding.topBar.visibility = View.VISIBLE
                binding.textContainer.visibility = View.VISIBLE
                controlsVisible = true
            }
        } else {
            if (controlsVisible) {
                val slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.moveouttotopscreen)
                binding.topBar.startAnimation(slideUpAnim)

                val slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.moveouttobottomscreen)
                binding.textContainer.startAnimation(slideDownAnim)

                binding.topBar.visibility = View.GONE
                binding.textContainer.visibility = View.GONE
                controlsVisible = false
            }
        }
    }

    private fun showImagePaths(
        imagePaths: List<String>,
        issueId: String,
        directory: String
    ) {
        Logger.debug( "Slideshow -> showSlideShowImages: $slideshowImages")
        // Each path becomes a SlideshowImage with only the path filled in and the other three
        // fields as empty strings.
        val slideshowImages = ArrayList<SlideshowImage>()
        imagePaths.forEach { imagePath ->
            slideshowImages.add(SlideshowImage("","","", imagePath))
        }

        this.slideshowImages = slideshowImages
        setupViewPager(issueId, directory)
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun showSlideshow(addOn: AddOn) {
        Logger.debug( "Slideshow -> showSlideShow: " + addOn.slideshowImages)
        slideshowImages = addOn.slideshowImages
        val issueId = addOn.owningIssueId
        val directory = addOn.directory

        // If the add-on has no owning issue id or no directory, no adapter is set up and the pager
        // stays empty.
        if (issueId != null && directory != null) {
            setupViewPager(issueId, directory)
        }
    }

    /**
     * The available text width changes with orientation, so the container height is measured
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Recalculate height for new orientation
        updateContainerHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySlideshowBinding.inflate(layoutInflater)

        // Injection must come before the presenter is attached and before any other lateinit field
        // is used.
        activityComponent.inject(this)

        setContentView(binding.root)

        slideshowPresenter.attach(this)

        savedSystemUiFlags = WindowUtil.hideSystemUi(window)

        // Receive add-on or images list from the intent
        val addOnId = intent.getStringExtra("BUNLDE_ADDONID")?:""
        val issueId = intent.getStringExtra("BUNDLE_ISSUE_ID")?:""
        val directory = intent.getStringExtra("BUNLDE_DIRECTORY")?:""
        val slideshowImages = intent.getStringArrayListExtra("BUNLDE_SLIDESHOWIMAGES")?:emptyList()

        // The add-on route takes precedence over the path route. The path route needs the paths,
        // the issue id and the directory all to be non-empty; otherwise nothing is loaded.
        if (addOnId.isNotEmpty() && issueId.isNotEmpty()) {
            // Runs in lifecycleScope, so the load is cancelled when the activity is destroyed.
            lifecycleScope.launch {
                slideshowPresenter.loadAddOn(addOnId, issueId)
            }
        } else if (slideshowImages.isNotEmpty() && issueId.isNotEmpty() && directory.isNotEmpty()) {
            showImagePaths(slideshowImages, issueId, directory)
        }

        binding.closeButton.setOnClickListener {
            onCloseClicked(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WindowUtil.restoreSystemUi(window, savedSystemUiFlags)
        slideshowPresenter.release()
        // Clearing these references keeps the image models from holding on to views after the
        // activity is gone.
        slideshowImages?.let {slideshows->
            slideshows.forEach { slideshow->
                //Each touchImageView must have its reference removed
                slideshow.touchImageView=null
            }
        }
    }
}
