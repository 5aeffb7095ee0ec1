/*
 * Builds the statistics header bar and shares a screenshot of the current screen. The bar shows a
 * title, a share icon when showShareButton is true and a close icon that runs closeAction, and
 * edit reads both from the companion. Sharing draws the activity's root view to a PNG under
 * filesDir/share and wraps it in a FileProvider URI. It then grants three fixed packages access
 * and sends an ACTION_SEND intent, and any exception is only logged.
 */
package com.solleza.mathetraining.view.statistics

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.solleza.framework.utils.BackgroundTask
import com.solleza.framework.utils.Logger
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.common.HeaderIconFormat
import com.solleza.mathetraining.view.common.HeaderTextFormat
import com.solleza.mathetraining.view.training.TrainingFragment
import java.io.File
import java.io.FileOutputStream

class StatisticsHeader : ViewSwitcherBuilder.Editor {
	companion object {
		var closeAction: () -> Unit = {}
		var showShareButton = true
		var closeActionOld : ViewSwitcherBuilder.Editor = TrainingFragment()
	}
	override fun edit(target: ViewSwitcherBuilder) {
		target.addFrameLayout {
			addTextView {
				add(HeaderTextFormat())
				setTextId(R.string.StatisticFragmentTitle)
			}
			addLinearLayout {
				setOrientationHorizontal()
				setWidthMatchParent()
				if(showShareButton) {
					addImageView {
						add(HeaderIconFormat())
						setDrawableId(R.drawable.share)
						setOnClickListener { shareCurrentScreen() }
					}
				}
				addSpacer()
				addImageView {
					setId(R.id.StatisticsCloseButton)
					add(HeaderIconFormat())
					setDrawableId(R.drawable.close)
					// closeAction is read here, so reassigning it later does not change headers
					// already built.
					setOnClickListener(closeAction)
				}
			}
		}
	}

	fun shareCurrentScreen() {

		val context = MainActivity.instance
		val shareDir = File("${context.filesDir.absolutePath}/share")
		if (!shareDir.exists()) {
			// The result of mkdir is ignored; if it fails, FileOutputStream throws below and the
			// catch logs it.
			shareDir.mkdir()
		}
		// The file name is fixed, so each share overwrites the previous screenshot.
		val path = "${shareDir.absolutePath}/screenshot.png"

		try {
			Logger.error(context, "load view")
			val rootView = context.findViewById<View>(android.R.id.content)!!.rootView

			Logger.error(context, "create bitmap")
			// ARGB_8888 takes 4 bytes per pixel, so a 1080×2340 view needs about 10 MB; a zero
			// width or height makes createBitmap throw.
			val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
			val canvas = Canvas(bitmap)
			rootView.draw(canvas)

			Logger.error(context, "write bitmap")
			FileOutputStream(path).use { outputStream ->
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
			}

			// The authority must match a FileProvider in the manifest whose paths cover
			// filesDir/share, or getUriForFile throws.
			val uri = FileProvider.getUriForFile(
				context,
				"com.solleza.mathe.mathetraining.share", File(path)
			)

			fixPermissionBugOnSdk30(context, uri)

			// share
			val intent = Intent()
			intent.action = Intent.ACTION_SEND
			intent.setDataAndType(uri, "image/png")
			intent.putExtra(Intent.EXTRA_STREAM, uri)

			intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.TextShareSubject))
			intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.TextShareText))
			intent.addFlags(0)

			BackgroundTask { Thread.sleep(500L) }.onFinished {
				context.startActivity(intent)
			}
		}catch (e: Exception) {
			Logger.error(context, "exception:$e")
		}
	}

	private fun fixPermissionBugOnSdk30(context: Context, uri: Uri) {
		// Each package has its own try, so one failed grant does not skip the others.
		listOf("com.google.android.gm", "com.whatsapp", "com.twitter.android").forEach {
			try {
				Logger.info(this, "grantPermission for: $it")
				context.grantUriPermission(it, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
			}catch (e : Exception) {
				Logger.info(this, "error: $e")
			}
		}
	}
}
