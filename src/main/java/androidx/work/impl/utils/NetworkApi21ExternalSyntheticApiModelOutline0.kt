/*
 * Forwards single calls to Android platform objects: it writes fields of BitmapFactory.Options and
 * WindowManager.LayoutParams and calls into a SystemJobService, holding no state, so calls may
 * come in any order.
 */
package androidx.work.impl.utils

import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.view.WindowManager

import androidx.work.impl.background.systemjob.SystemJobService

object NetworkApi21ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun setOutColorSpace(options: BitmapFactory.Options, colorSpace: ColorSpace?) {
        // The decoder normally fills outColorSpace itself, so a later decode with these options
        // can overwrite what is written here.
        options.outColorSpace = colorSpace
    }

    @JvmStatic
    fun finishJob(service: SystemJobService, params: JobParameters?, wantsReschedule: Boolean) {
        // Tells the job scheduler the job is done; passing true for wantsReschedule asks it to run
        // the job again under its backoff policy.
        service.jobFinished(params, wantsReschedule)
    }

    @JvmStatic
    fun setLayoutInDisplayCutoutMode(layoutParams: WindowManager.LayoutParams, mode: Int) {
        layoutParams.layoutInDisplayCutoutMode = mode
    }

    @JvmStatic
    fun setInPreferredColorSpace(options: BitmapFactory.Options, colorSpace: ColorSpace?) {
        // A null value sets no preference, so the decoder picks the color space itself.
        options.inPreferredColorSpace = colorSpace
    }

    @JvmStatic
    fun setOutConfig(options: BitmapFactory.Options, outConfig: Bitmap.Config?) {
        options.outConfig = outConfig
    }

    @JvmStatic
    fun getApplication(service: SystemJobService): Application {
        return service.getApplication()
    }

    @JvmStatic
    fun getApplicationContext(service: SystemJobService): Context {
        return service.getApplicationContext()
    }
}
