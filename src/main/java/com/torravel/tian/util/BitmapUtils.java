/*
 * Static helpers for images picked or captured on the device, and for image urls. Uri-to-path
 * resolution comes in two families, getRealPath and getPathFromUri. Each takes a DocumentsContract
 * route on API 19 and above and a plain content query below, and getRotationFromUri relies on
 * getRealPath to find the file whose EXIF orientation it reads. Decoding helpers read the bounds
 * first and then decode with a computed inSampleSize. Rotation helpers turn an EXIF orientation or
 * a given angle into a Matrix, and the compression helpers write JPEG bytes. The url helpers join
 * the server address from ApiHelper with a relative path.
 */
package com.torravel.tian.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils
{
    public static final int COMPRESS_LIMIT_SMALL = 100000;
    public static final int COMPRESS_LIMIT_LARGE = 200000;
    
    public static final int COMPRESS_LIMIT_XLARGE = 300000;
    
    public static final int SAMPLE_WIDTH = 1080;
    public static final int SAMPLE_HEIGHT = 1920;
    
    public static final int LIMIT_WIDTH = 1080;
    public static final int LIMIT_HEIGHT = 1920;
    
    /**
     * Reads the default display metrics of the activity's window and returns the width in pixels;
     * getScreenHeight does the same for the height.
     */
    public static int getScreenWidth(Activity theActivity)
    {
        DisplayMetrics aDisplay = new DisplayMetrics();
        theActivity.getWindowManager().getDefaultDisplay().getMetrics(aDisplay);
        return aDisplay.widthPixels;
    }
    
    public static int getScreenHeight(Activity theActivity)
    {
        DisplayMetrics aDisplay = new DisplayMetrics();
        theActivity.getWindowManager().getDefaultDisplay().getMetrics(aDisplay);
        return aDisplay.heightPixels;
    }
    
    //获取图片旋转角度
    public static float getRotationFromUri(Uri theUri, Activity theActivity)
    {
        // Maps the EXIF orientation tag to degrees. Only the 90, 180 and 270 rotate tags change
        // the result, so mirrored orientations, a missing tag, an unresolved path and an
        // IOException all give 0.
        float aRotateAngle = 0;
        try
        {
            // getRealPath can throw for document ids it cannot parse, such as a downloads id that
            // is not a number; only IOException is caught here.
            String aPath = getRealPath(theUri, theActivity);
            if (aPath == null)
            {
                return aRotateAngle;
            }
            ExifInterface aExif = new ExifInterface(aPath);
            int aOrientation = aExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (aOrientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    aRotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    aRotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    aRotateAngle = 270;
                    break;
            }
            return aRotateAngle;
        } catch (IOException theE)
        {
            theE.printStackTrace();
        }
        return aRotateAngle;
    }
    
    //android 7.0以上获取图片旋转角度
    @TargetApi(24)
    public static float getRotationFromUriApi24(Uri theUri, Activity theActivity)
    {
        // Reads EXIF from a stream opened on the uri, so no file path is needed. ExifInterface has
        // parsed the tags by the time it is built, which is why the stream can be closed right
        // after. A failed open is a FileNotFoundException, an IOException, and so gives 0.
        float aRotateAngle = 0;
        try
        {
            InputStream aStream = theActivity.getContentResolver().openInputStream(theUri);
            ExifInterface aExif;
            try
            {
                aExif = new ExifInterface(aStream);
            } finally
            {
                closeQuietly(aStream);
            }
            int aOrientation = aExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (aOrientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    aRotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    aRotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    aRotateAngle = 270;
                    break;
            }
            return aRotateAngle;
        } catch (IOException theE)
        {
            theE.printStackTrace();
        }
        return aRotateAngle;
    }
    
    //获取旋转后的图片
    public static Bitmap rotateBitmapByUri(Bitmap theBitmap, Uri theUri, Activity theActivity)
    {
        // Uses the stream-based EXIF read on API 24 and above and the path-based one below, then
        // returns a new, filtered bitmap rotated by that angle. A 90 or 270 turn swaps the sides,
        // so 4000x3000 becomes 3000x4000.
        Matrix aMatrix = new Matrix();
        if (Build.VERSION.SDK_INT >= 24)
        {
            aMatrix.postRotate(getRotationFromUriApi24(theUri, theActivity));
        } else
        {
            aMatrix.postRotate(getRotationFromUri(theUri, theActivity));
        }
        return Bitmap.createBitmap(theBitmap, 0, 0,
                theBitmap.getWidth(), theBitmap.getHeight(), aMatrix, true);
    }
    
    //获取图片旋转角度
    public static float getRotationFromPath(String thePath, Activity theActivity)
    {
        // A null path gives 0 before ExifInterface is touched; otherwise the same tag-to-degree
        // mapping as the uri variants applies.
        float aRotateAngle = 0;
        if (thePath == null)
        {
            return aRotateAngle;
        }
        try
        {
            ExifInterface aExif = new ExifInterface(thePath);
            int aOrientation = aExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (aOrientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    aRotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    aRotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    aRotateAngle = 270;
                    break;
            }
            return aRotateAngle;
        } catch (IOException theE)
        {
            theE.printStackTrace();
        }
        return aRotateAngle;
    }
    
    //获取旋转后的图片
    public static Bitmap rotateBitmapByPath(Bitmap theBitmap, String thePath, Activity theActivity)
    {
        Matrix aMatrix = new Matrix();
        aMatrix.postRotate(getRotationFromPath(thePath, theActivity));
        return Bitmap.createBitmap(theBitmap, 0, 0,
                theBitmap.getWidth(), theBitmap.getHeight(), aMatrix, true);
    }
    
    //获取文件地址
    public static String getPathFromUri(Uri theUri, Activity theActivity)
    {
        // Unlike getRealPath, on API 19 and above this goes through resolveImagePath, which also
        // handles external storage documents, video and audio media, and the uris
        // isGooglePhotosUri matches; below API 19 it uses getDataPathFromUri.
        if (Build.VERSION.SDK_INT >= 19)
        {
            return resolveImagePath(theActivity, theUri);
        } else
        {
            return getDataPathFromUri(theActivity, theUri);
        }
    }
    
    //获取实际地址
    public static String getRealPath(Uri theUri, Activity theActivity)
    {
        // On API 19 and above this goes to getPathFromDocumentUri, which knows only the media and
        // downloads document authorities; other document providers give null.
        if (Build.VERSION.SDK_INT >= 19)
        {
            return getPathFromDocumentUri(theUri, theActivity);
        } else
        {
            return getPathFromContentUri(theUri, theActivity);
        }
    }
    
    /**
     * For media documents, the part of the id after the colon is used as an image _ID: "image:42"
     * selects _id=42 in external images. For download documents, the numeric id is appended to the
     * public downloads uri. Other document authorities return null, plain content uris are queried
     * directly, and remaining uris whose text contains "file" return their path.
     */
    @TargetApi(19)
    public static String getPathFromDocumentUri(Uri theUri, Activity theActivity)
    {
        String aFilePath = null;
        if (DocumentsContract.isDocumentUri(theActivity, theUri))
        {
            String aDocumentId = DocumentsContract.getDocumentId(theUri);
            if ("com.android.providers.media.documents".equals(theUri.getAuthority()))
            {
                // split(":")[1] needs a colon in the id; an id without one throws
                // ArrayIndexOutOfBoundsException.
                String aId = aDocumentId.split(":")[1];
                String aSelection = MediaStore.Images.Media._ID + "=" + aId;
                aFilePath = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, aSelection, theActivity);
            } else if ("com.android.providers.downloads.documents".equals(theUri.getAuthority()))
            {
                // Long.valueOf throws NumberFormatException for a non-numeric id, and it is not
                // caught here.
                Uri aContentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(aDocumentId));
                aFilePath = queryDataColumn(aContentUri, null, theActivity);
            }
        } else if ("content".equalsIgnoreCase(theUri.getScheme()))
        {
            aFilePath = queryDataColumn(theUri, null, theActivity);
        } else if (theUri.toString().toLowerCase().contains("file"))
        {
            // Reached only for uris that are neither document nor content uris; the test finds
            // "file" anywhere in the lowercased text, not only in the scheme.
            aFilePath = theUri.getPath();
        }
        return aFilePath;
    }
    
    private static String getPathFromContentUri(Uri theUri, Activity theActivity)
    {
        return queryDataColumn(theUri, null, theActivity);
    }
    
    /**
     * Queries all columns with the given selection, reads the DATA column of the first row and
     * closes the cursor; a null cursor or an empty result gives null.
     */
    private static String queryDataColumn(Uri theUri, String theSelection, Activity theActivity)
    {
        Cursor aCursor = theActivity.getContentResolver().query(theUri, null,
                theSelection, null, null);
        String aResult = null;
        if (aCursor != null)
        {
            if (aCursor.moveToFirst())
            {
                aResult = aCursor.getString(aCursor.
                        getColumnIndex(MediaStore.Images.Media.DATA));
            }
            aCursor.close();
        }
        return aResult;
    }
    
    /**
     * Decodes in two passes. The first, with inJustDecodeBounds set, only fills outWidth and
     * outHeight; the second decodes the pixels at the chosen inSampleSize. A null path, or bounds
     * that could not be read, returns null.
     */
    public static Bitmap decodeSampledBitmapFromPath(String theFilePath,
                                                     int theReqWidth, int theReqHeight)
    {
        if (theFilePath != null)
        {
            final BitmapFactory.Options aOptions = new BitmapFactory.Options();
            aOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(theFilePath, aOptions);
            // aHeight receives outWidth and aWidth receives outHeight, so widthRatio below is
            // image width over theReqWidth and heightRatio is image height over theReqHeight.
            int aHeight = aOptions.outWidth;
            int aWidth = aOptions.outHeight;
            if (aHeight != 0 && aWidth != 0)
            {
                // Integer division, keeping the larger ratio when it is at least 1. A 4000x3000
                // image asked for at 1080x1920 gives 4000/1080 = 3 and 3000/1920 = 1, so
                // inSampleSize is 3, which the decoder rounds down to the power of two 2. An image
                // smaller than the request keeps 1, and a zero requested size throws
                // ArithmeticException.
                int widthRatio = aHeight / theReqWidth;
                int heightRatio = aWidth / theReqHeight;
                int inSampleSize = 1;
                if (widthRatio >= heightRatio && widthRatio >= 1)
                {
                    inSampleSize = widthRatio;
                } else if (widthRatio < heightRatio && heightRatio >= 1)
                {
                    inSampleSize = heightRatio;
                }
                aOptions.inSampleSize = inSampleSize;
                aOptions.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(theFilePath, aOptions);
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
        
    }
    /**
     * Sizes the image by the same rule as decodeSampledBitmapFromPath. Each pass opens its own
     * stream because the bounds pass consumes the first one. A missing source returns null on
     * either open, the second being logged first.
     */
    public static Bitmap decodeSampledBitmapFromUri(Uri theUri, int theReqWidth,
                                                     int theReqHeight, Context theContext)
    {
        if (theUri != null)
        {
            final BitmapFactory.Options aOptions = new BitmapFactory.Options();
            aOptions.inJustDecodeBounds = true;
            InputStream aBoundsStream = null;
            try
            {
                aBoundsStream = theContext.getContentResolver().openInputStream(theUri);
                BitmapFactory.decodeStream(aBoundsStream, new Rect(), aOptions);
            } catch (FileNotFoundException theE)
            {
                theE.printStackTrace();
                return null;
            } finally
            {
                closeQuietly(aBoundsStream);
            }
            int aHeight = aOptions.outWidth;
            int aWidth = aOptions.outHeight;
            if (aHeight != 0 && aWidth != 0)
            {
                int widthRatio = aHeight / theReqWidth;
                int heightRatio = aWidth / theReqHeight;
                int inSampleSize = 1;
                if (widthRatio >= heightRatio && widthRatio >= 1)
                {
                    inSampleSize = widthRatio;
                } else if (widthRatio < heightRatio && heightRatio >= 1)
                {
                    inSampleSize = heightRatio;
                }
                aOptions.inSampleSize = inSampleSize;
                aOptions.inJustDecodeBounds = false;
                Bitmap aBitmap = null;
                InputStream aPixelStream = null;
                try
                {
                    aPixelStream = theContext.getContentResolver().openInputStream(theUri);
                    aBitmap = BitmapFactory.decodeStream(aPixelStream, new Rect(), aOptions);
                } catch (FileNotFoundException theE)
                {
                    theE.printStackTrace();
                } finally
                {
                    closeQuietly(aPixelStream);
                }
                return aBitmap;
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
    }
    
    /**
     * 质量压缩
     */
    public static byte[] bitmapToJpegBytes(Bitmap theBitmap)
    {
        // Quality 100 keeps detail, so the output size is not bounded; null input returns null
        // instead of throwing.
        if (theBitmap == null)
        {
            return null;
        }
        ByteArrayOutputStream aBaos = new ByteArrayOutputStream();
        theBitmap.compress(Bitmap.CompressFormat.JPEG, 100, aBaos);
        return aBaos.toByteArray();
    }
    
    /**
     * Gives the same result as bitmapToJpegBytes, which it calls.
     */
    public static byte[] bitmapToBytes(Bitmap theBitmap) { return bitmapToJpegBytes(theBitmap); }

    /**
     * Starts at a quality derived from the bitmap's in-memory size and lowers it until the JPEG
     * fits theMaxSize or a floor is reached, so the result can still be larger than theMaxSize.
     * theMaxSize must be non-zero, or the division throws ArithmeticException.
     */
    public static ByteArrayOutputStream compressToSize(Bitmap theBitmap, long theMaxSize)
    {
        ByteArrayOutputStream aBaos = new ByteArrayOutputStream();
        // For example, a 2000x1000 ARGB_8888 bitmap holds 8,000,000 bytes. With theMaxSize 200000
        // the quotient is 40, giving quality 60, and any quotient above 50 is held at the floor of
        // 50.
        int aDegree = (int) (100 - theBitmap.getByteCount() / theMaxSize);
        if (aDegree < 50)
        {
            aDegree = 50;
        }
        theBitmap.compress(Bitmap.CompressFormat.JPEG, aDegree, aBaos);
        // Each pass recompresses at the current quality, then subtracts a step that shrinks by one
        // each time. Starting from 60, the passes run at 60, 50, 41, 33, 26 and 20; the quality is
        // then 15, which ends the loop. The step reaching 0 is a second way out, hit only from
        // high starting qualities.
        for (int aDescendDegree = 10; aBaos.toByteArray().length > theMaxSize;
             aDescendDegree--)
        {
            if (aDescendDegree <= 0)
            {
                break;
            }
            // reset drops the previous attempt; without it each pass would append to the old bytes
            // and the size would never fall.
            aBaos.reset();
            theBitmap.compress(Bitmap.CompressFormat.JPEG, aDegree, aBaos);
            aDegree -= aDescendDegree;
            if (aDegree < 20)
            {
                break;
            }
        }
        return aBaos;
    }
    
    /**
     * 获取120x120的缩略图
     *
     * @param theBitmap 要缩放的原文件Bitmap
     * @return 缩略图
     */
    public static Bitmap getThumbnail(Bitmap theBitmap)
    {
        if (theBitmap == null)
        {
            return null;
        }
        // extractThumbnail scales the bitmap to cover 120x120 and crops the centre, so non-square
        // images lose their edges.
        return ThumbnailUtils.extractThumbnail(theBitmap, 120, 120);
    }
    
    @Deprecated
    public static String buildImageUrl(String theSubUrl)
    {
        // Joins the server url and the sub path directly, while getNgImageUrl puts "/ngimage"
        // between them.
        String aServerUrl = ApiHelper.getServerUrl();
        return concatPath(aServerUrl, theSubUrl);
    }
    
    public static String getNgImageUrl(String theSubUrl)
    {
        return concatPath(ApiHelper.getServerUrl() + "/ngimage", theSubUrl);
    }
    
    /**
     * Gives the same result as getNgImageUrl.
     */
    public static String getImageUrl(String theSubUrl) { return getNgImageUrl(theSubUrl); }

    public static String concatPath(String theServerUrl, String theSubUrl)
    {
        // Removes every backslash from the sub path and adds no slash, so the sub path must begin
        // with one: "/a\/b.png" on server S gives S + "/a/b.png". A null sub path throws
        // NullPointerException.
        theSubUrl = theSubUrl.replaceAll("\\\\", "");
        return theServerUrl + theSubUrl;
    }
    
    private static void closeQuietly(InputStream theStream)
    {
        // A null stream is ignored and a failed close is only logged, so the finally blocks that
        // call this never throw from it.
        if (theStream == null)
        {
            return;
        }
        try
        {
            theStream.close();
        } catch (IOException theE)
        {
            theE.printStackTrace();
        }
    }
    
    public static String getDataPathFromUri(Context theContext, Uri theUri)
    {
        // This is the route below API 19: it asks the uri's provider for its DATA column and
        // returns the value from the first row, closing the cursor in every case.
        if (theUri != null)
        {
            String aUriStr = theUri.toString();
            String aStartsWith = aUriStr.substring(10, aUriStr.length());
            if (aStartsWith.startsWith("com.sec.android.gallery3d"))
            {
                return null;
            }
            String[] aProjection =
                            {MediaStore.Images.ImageColumns.DATA};
            Cursor aCursor = theContext.getContentResolver().query(theUri,
                    aProjection, null, null, null);
            if (aCursor != null)
            {
                String aPath = null;
                try
                {
                    int aIndex = aCursor.getColumnIndex(aProjection[0]);
                    // getColumnIndex gives -1 when the column is absent, and this check turns that
                    // into a null path.
                    if (aCursor.moveToFirst() && aIndex >= 0)
                    {
                        aPath = aCursor.getString(aIndex);
                    }
                } finally
                {
                    aCursor.close();
                }
                return aPath;
            } else
            {
                return null;
            }
            
        } else
        {
            return null;
        }
        
    }
    
    // check Api Level 19.
    @SuppressLint("NewApi")
    public static String resolveImagePath(Context theContext, Uri theUri)
    {
        // Tries document uris first, by provider: external storage, downloads and media. Generic
        // content uris and file uris come next; anything else, or a case no branch handles,
        // returns null. The SuppressLint is backed by the runtime KitKat check that guards the
        // DocumentsContract call.
        String aResultPath = null;
        final boolean aIsKitKat = Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        if (aIsKitKat && DocumentsContract.isDocumentUri(theContext, theUri))
        {
            // ExternalStorageProvider
            if (isExternalStorageDocument(theUri))
            {
                final String aDocId = DocumentsContract.getDocumentId(theUri);
                final String[] aSplit = aDocId.split(":");
                final String aType = aSplit[0];
                
                // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                // storage directory plus "/DCIM/a.jpg", and ids on other volumes leave the path
                // null.
                if ("primary".equalsIgnoreCase(aType))
                {
                    aResultPath = Environment.getExternalStorageDirectory()
                            + "/" + aSplit[1];
                }
            } else if (isDownloadsDocument(theUri))
            {
                final String aId = DocumentsContract.getDocumentId(theUri);
                try
                {
                    final Uri aContentUri = ContentUris.withAppendedId(Uri.parse(
                            "content://downloads/public_downloads"), Long.valueOf(aId));
                
                    aResultPath = queryDataPath(theContext, aContentUri, null, null);
                } catch (NumberFormatException theE)
                {
                    // Ids that are not plain numbers leave the path null.
                    theE.printStackTrace();
                }
            } else if (isMediaDocument(theUri))
            {
                final String aDocId = DocumentsContract.getDocumentId(theUri);
                final String[] aSplit = aDocId.split(":");
                final String aType = aSplit[0];
                
                Uri aContentUri = null;
                // For "image:42", the images table is queried with _id=? bound to "42"; video and
                // audio each use their own table.
                if ("image".equals(aType))
                {
                    aContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(aType))
                {
                    aContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(aType))
                {
                    aContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                final String aSelection = "_id=?";
                final String[] aSelectionArgs = new String[]{aSplit[1]};
                
                aResultPath = queryDataPath(theContext, aContentUri, aSelection,
                        aSelectionArgs);
            }
            // MediaStore (and general)
        } else if ("content".equalsIgnoreCase(theUri.getScheme()))
        {
            
            // Return the remote address
            if (isGooglePhotosUri(theUri))
            {
                // For these uris the last path segment is returned as it is, without a query.
                aResultPath = theUri.getLastPathSegment();
            } else
            {
                aResultPath = queryDataPath(theContext, theUri, null, null);
            }
        } else if ("file".equalsIgnoreCase(theUri.getScheme()))
        {
            aResultPath = theUri.getPath();
        }
        
        return aResultPath;
        
    }
    
    public static String queryDataPath(Context theContext, Uri theUri, String theSelection,
                                       String[] theSelectionArgs)
    {
        
        // Projects only the _data column and returns its value from the first row, or null for a
        // null or empty cursor. getColumnIndexOrThrow throws IllegalArgumentException when the
        // provider has no such column. The finally block closes the cursor both on the return path
        // and on any exception.
        Cursor aCursor = null;
        final String aColumn = "_data";
        final String[] aProjection =
                        {aColumn};
        
        try
        {
            aCursor = theContext.getContentResolver().query(theUri, aProjection,
                    theSelection, theSelectionArgs, null);
            if (aCursor != null && aCursor.moveToFirst())
            {
                final int column_index = aCursor.getColumnIndexOrThrow(aColumn);
                return aCursor.getString(column_index);
            }
        } finally
        {
            if (aCursor != null)
            {
                aCursor.close();
            }
        }
        return null;
    }
    
    /**
     * @param theUri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri theUri)
    {
        return "com.android.externalstorage.documents".equals(theUri.getAuthority());
    }
    
    /**
     * @param theUri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri theUri)
    {
        return "com.android.providers.downloads.documents".equals(theUri.getAuthority());
    }
    
    /**
     * @param theUri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri theUri)
    {
        return "com.android.providers.media.documents".equals(theUri.getAuthority());
    }
    
    /**
     * @param theUri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri theUri)
    {
        return "com.google.android.apps.photos.content".equals(theUri.getAuthority());
    }
    
    public static Bitmap decodeSampledResource(Context theContext, int theReqWidth, int theReqHeight,
                                               @DrawableRes int theResId)
    {
        final BitmapFactory.Options aOptions = new BitmapFactory.Options();
        aOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(theContext.getResources(), theResId, aOptions);
        // Takes the larger of the two integer ratios with no lower bound. A 4000x3000 resource
        // asked for at 1000x1000 gives max(4, 3) = 4. A resource smaller than the request gives 0,
        // which BitmapFactory treats as 1, and a zero requested size throws ArithmeticException.
        aOptions.inSampleSize = aOptions.outWidth / theReqWidth > aOptions.outHeight / theReqHeight ?
                aOptions.outWidth / theReqWidth : aOptions.outHeight / theReqHeight;
        aOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(theContext.getResources(), theResId, aOptions);
    }
    
    public static Bitmap decodeThumbnailResource(Context theContext, int theWidth, int theHeight,
                                                 @DrawableRes int theResId)
    {
        // The whole resource is decoded at full size before it is scaled and centre-cropped to
        // exactly theWidth by theHeight, so memory use follows the resource's full size.
        Bitmap aBitmap = BitmapFactory.decodeResource(theContext.getResources(), theResId);
        return ThumbnailUtils.extractThumbnail(aBitmap, theWidth, theHeight);
    }
    
    public static Bitmap decodeRotatedByteArray(byte[] theData, int theDegree)
    {
        // Decodes the whole array at full size and then rotates it; the bytes must hold a
        // decodable image.
        return rotateBitmapByDegrees(BitmapFactory.decodeByteArray(
                theData, 0, theData.length), theDegree);
    }
    
    public static Bitmap rotateBitmapByDegrees(Bitmap theBitmap, int theDegree)
    {
        int aWidth = theBitmap.getWidth();
        int aHeight = theBitmap.getHeight();
        
        Matrix aMatrix = new Matrix();
        // setRotate replaces any earlier transform. Filtering is off, unlike in rotateBitmapByUri,
        // so pixels are sampled without smoothing; a 90-degree turn of 4000x3000 gives 3000x4000.
        aMatrix.setRotate(theDegree);
        
        return Bitmap.createBitmap(theBitmap, 0, 0, aWidth, aHeight, aMatrix, false);
    }
}
