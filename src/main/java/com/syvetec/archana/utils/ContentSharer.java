/*
 * Shares an album along with a text naming the website, the sharing app name and the album code.
 * For Facebook it opens a link-share dialog that uses the image address as its picture. For any
 * other type it first checks that the target package is installed, then sends an ACTION_SEND
 * intent aimed at that package through a chooser, or shows a toast if the package is missing.
 */
package com.syvetec.archana.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.syvetec.archana.R;

import java.io.File;
import java.util.List;

public class ContentSharer {

    public static void shareit(Context context, Activity activity, String album_code_share,
                               String pass, String url, String packageName, String type,
                               String path, String album_name, String company) {

        Log.d("tagging", "url************ " + url);

        if (type.equals("Facebook")) {

            String text = "View my album on " + context.getString(R.string.WebsiteName) + "/" +
                    context.getString(R.string.sharing_app_name) + " , Using album id=" + album_code_share;


            // This branch neither checks nor uses packageName.
            ShareDialog shareDialog = new ShareDialog(activity);


            // The link is the website plus the app name, while url only sets the preview image.
            ShareLinkContent shareContent = new ShareLinkContent.Builder()
                    .setContentTitle(text)
                    .setContentUrl(Uri.parse((context.getString(R.string.WebsiteName) + "/" +
                            context.getString(R.string.sharing_app_name))))
                    .setImageUrl(Uri.parse(url)).build();


            shareDialog.show(shareContent);


        } else {

            //SHARE ALBUM IMAGE

            String text = "View my album on " + context.getString(R.string.WebsiteName) + "/" +
                    context.getString(R.string.sharing_app_name) +
                    "  , Using album id=" + album_code_share;

            if (doesPackageExist(context, packageName)) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type is image/jpg even for the Message branch, which carries only text.
                shareIntent.setType("image/jpg");
                File file = null;
                try {
                    // An exception while building the File leaves file null.
                    file = new File(path);
                } catch (Exception e) {
                    file = null;
                }


                // Other types attach the file at path as a stream, along with a subject and the
                // message. The file goes out as a content address of the app's file provider,
                // readable by the chosen app, since Android 7 refuses a plain file address.
                if (type.equals("Message")) {
                    // don't attach an image attachment


                    shareIntent.putExtra("sms_body", text);

                } else {

                    // The authority must match the provider the app declares, here its package
                    // name plus ".fileprovider"; getUriForFile throws if the path lies outside
                    // that provider's configured roots.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                            context.getPackageName() + ".fileprovider", file.getAbsoluteFile()));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                            context.getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);

                }

                // Restricting the intent to packageName means the chooser lists only that app.
                shareIntent.setPackage(packageName);

                context.startActivity(Intent.createChooser(shareIntent, "Share via"));


            } else {

                // Nothing is sent when the package is missing; only a short toast appears.
                Toast.makeText(context, type +
                        context.getString(R.string.app_name) + " app not Installed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scans all installed applications comparing exact package names, returning true on the first
     * match and false if none match.
     */
    public static boolean doesPackageExist(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }
}
