/*
 * Wraps a native barcode decoder behind a lazily created singleton. The constructor loads the JNI
 * library and the decoder. Each activation path (remote, local file, local server, license
 * response) records the native activation result, then creates the decoder sized to the current
 * camera preview, and returns the activation state only when creation returns 1. decode runs the
 * native decoder on one frame and copies each indexed result into a DecodeResult. Every public
 * entry point logs exceptions and returns a neutral value (0, null or an empty array) instead of
 * throwing.
 */
package com.honeywell.barcode;

import android.content.Context;
import android.hardware.Camera;

import com.common.nativepackage.modules.scan.camera.ScanCameraRegistry;
import com.honeywell.util.DeviceInfoProvider;
import com.honeywell.util.ErrorLogger;

public class DecodeManager {

    /**
     * Held until destroyInstance clears it; the next getInstance call then builds a fresh native
     * decoder.
     */
    private static DecodeManager instance = null;
    private Context context;
    private boolean decodingEnabled;
    /**
     * isActivated treats exactly 1 as activated. Every activation call overwrites this value, and
     * every deactivate resets it to 0.
     */
    private int activationState;
    private final static String LIBRARY_NAME = "jniload";

    private DecodeManager(Context context) {
        decodingEnabled = true;
        activationState = 0;

        try {
            this.context = context;
            // The library must be loaded before LoadDecoder or any other native method is called.
            System.loadLibrary(LIBRARY_NAME);
            LoadDecoder(context);
        }
        catch(Exception ex) {
            ErrorLogger.e(ex);
        }
    }

    public boolean isActivated() {
        return activationState == 1;
    }

    public static DecodeManager getInstance(Context context) {
        // Only the context from the first call is kept; contexts passed to later calls are
        // ignored.
        if(instance == null)
            instance = new DecodeManager(context);
        return instance;
    }

    public static void destroyInstance() {
        try {
            if(instance != null) {
                // The native decoder is destroyed before it is released, and only then is the
                // singleton dropped.
                instance.DestroyDecoder();
                instance.ReleaseDecoder();
                instance = null;
            }
        }
        catch(Exception ex) {
            ErrorLogger.e(ex);
        }
    }

    private void configureDecoder() {

        // Caps the decoder at 10 results per image, then writes fixed property values. Only
        // activate calls this, after CreateDecoder returns 1, so the other activation paths keep
        // the decoder's defaults.
        SetMaxResults(10);

        int property;

        property = 0x1A003004;
        SetProperty(property, 0);

        property = 0x1A021002;
        SetProperty(property, 6);

        property = 0x9A02D002;
        byte[] ucData = new byte[7];
        ucData[0] = 0x01; ucData[1] = 0x03; ucData[2] = 0x08;
        ucData[3] = 0x0F; ucData[4] = 0x02; ucData[5] = 0x14;
        ucData[6] = 0x00;
        SetStringProperty(property, ucData);

        property = 0x1B02D003;
        SetProperty(property, 1);

        property = 0x1A001011;
        SetProperty(property, 0);

        property = 0x1A001012;
        SetProperty(property, 0);
    }

    public void enableDecoding(boolean enable) {
        decodingEnabled = enable;
    }

    public boolean isDecodingEnabled() {
        return decodingEnabled;
    }

    public DecodeResult[] decode(byte[] src, int width, int height) {

        ErrorLogger.trace();
        // Starts empty so that a disabled decoder, or an exception before the count is known,
        // yields a zero-length array.
        DecodeResult[] dr = new DecodeResult[0];

        try {

            if (!isDecodingEnabled())
                return dr;

            // DecodeImage returns how many results the native side holds; the Get* calls below
            // read them by index.
            int numResults = DecodeImage(src, width, height);

            dr = new DecodeResult[numResults];
            // Example: if numResults is 2, indices 0 and 1 are read, and each index is queried
            // once per field.
            for (int i = 0; i < numResults; i++) {
                byte[] data = GetResultByteData(i);
                int length = GetLength(i);
                String symbologyString = GetSymbologyString(i);
                Double decodeTime = GetDecodeTime(i);
                int[] bounds = GetBounds(i);
                long[] symbologyIds = GetSymIds(i);

                // The bounds are wrapped together with the frame's width and height.
                dr[i] = new DecodeResult(data,
                        length,
                        symbologyString,
                        decodeTime,
                        new DecodeBounds(bounds, width, height),
                        symbologyIds);
            }

        } catch (Exception ex) {
            // If a native call throws partway through the loop, the returned array keeps its full
            // length, and the slots after the failure stay null.
            ErrorLogger.e(ex);
        }

        return dr;
    }

    public int activate(String server) {

        ErrorLogger.trace();
        int ret = 0;

        try {
            // Uses the platform default charset and appends a zero byte so the native side
            // receives a terminated string.
            byte[] fileName = appendNullTerminator(server.getBytes());
            byte[] deviceInfo = DeviceInfoProvider
                    .getDeviceInfo(context);

            activationState = RemoteActivation(context, fileName, deviceInfo);

            // A null barcode manager or preview size throws here; the exception is caught and 0 is
            // returned, even though activationState already holds the native result.
            Camera.Size previewRes = ScanCameraRegistry.getBarcodeManager()
                    .getCurrentPreviewSize();

            ret = CreateDecoder(previewRes.width, previewRes.height);

            if(ret == 1) {
                configureDecoder();
                // Example: with CreateDecoder returning 1 and activation returning 1, the caller
                // gets 1. If CreateDecoder returns anything else, the caller gets 0 whatever the
                // activation result was.
                ret = activationState;
            } else {
                ret = 0;
            }

        } catch (Exception ex) {
            ErrorLogger.e(ex);
            ret = 0;
        }
        return ret;
    }

    public int activateWithLocalFile(String fileName ,byte[] license) {

        ErrorLogger.trace();
        int ret = 0;

        try {
            byte[] licenseFile = appendNullTerminator(fileName.getBytes());

            // Same flow as activate, but configureDecoder is not called afterwards.
            activationState = LocalFileActivation(context, licenseFile, license);

            Camera.Size previewRes = ScanCameraRegistry.getBarcodeManager()
                    .getCurrentPreviewSize();

            ret = CreateDecoder(previewRes.width, previewRes.height);

            if (ret == 1) {
                ret = activationState;
            } else {
                ret = 0;
            }
        }

        catch (Exception ex) {
            ErrorLogger.e(ex);
        }
        return ret;
    }

    public int activateWithLocalServer(String path,String server,byte[] license) {

        ErrorLogger.trace();
        int ret = 0;

        try {

            byte[] licenseFile = appendNullTerminator(path.getBytes());
            byte[] serverUrl = appendNullTerminator(server.getBytes());
            byte[] deviceInfo = DeviceInfoProvider
                    .getDeviceInfo(context);

            activationState = LocalServerActivation(context,licenseFile,serverUrl,license,deviceInfo);

            Camera.Size previewRes = ScanCameraRegistry.getBarcodeManager()
                    .getCurrentPreviewSize();

            ret = CreateDecoder(previewRes.width, previewRes.height);

            // As in the other paths, the activation state is returned only when decoder creation
            // returns exactly 1.
            if(ret == 1)
                ret = activationState;
            else
                ret = 0;

        } catch (Exception ex) {
           ErrorLogger.e(ex);
        }
        return ret;
    }

    public int deactivate(String server) {

        ErrorLogger.trace();
        // Cleared before the native call, so isActivated reports false even if deactivation then
        // fails.
        activationState =  0;

        try {
            byte[] fileName = appendNullTerminator(server.getBytes());
            int retVal = Deactivate(context, fileName);
            if(retVal == 1) {
                Camera.Size previewRes = ScanCameraRegistry.getBarcodeManager()
                        .getCurrentPreviewSize();
                int ret = CreateDecoder(previewRes.width,
                        previewRes.height);
                // Both branches return retVal, so the result of recreating the decoder never
                // changes what the caller sees.
                if(ret == 0)
                    return retVal;
            }

            return retVal;

        } catch (Exception ex) {
            ErrorLogger.e(ex);
        }
        return 0;
    }

    public int deactivate(String server,int w,int h) {

        ErrorLogger.trace();
        activationState =  0;

        try {
            byte[] fileName = appendNullTerminator(server.getBytes());
            int retVal = Deactivate(context, fileName);
            if(retVal == 1) {

                // Uses the caller's dimensions instead of reading the preview size from the
                // barcode manager.
                int ret = CreateDecoder(w,h);

                if(ret == 0)
                    return retVal;
            }

            return retVal;

        } catch (Exception ex) {
            ErrorLogger.e(ex);
        }
        return 0;
    }

    public int deactivateLocal(String fileName,String serverUrl,byte[] license) {

        ErrorLogger.trace();
        activationState =  0;

        try {
            byte[] filePath = appendNullTerminator(fileName.getBytes());
            byte[] licenseServerUrl = appendNullTerminator(serverUrl.getBytes());
            // The license server URL is null-terminated the same way as the file path before it is
            // passed in.
            int retVal = DeactivateLocal(context,filePath,licenseServerUrl, license);

            if(retVal == 1) {
               Camera.Size previewRes = ScanCameraRegistry.getBarcodeManager()
                        .getCurrentPreviewSize();
                int ret = CreateDecoder(previewRes.width,previewRes.height);
                if(ret == 0)
                    return retVal;
            }

            return retVal;

        } catch (Exception ex) {
            ErrorLogger.e(ex);
        }
        return 0;
    }

    private byte[] appendNullTerminator(byte[] input) {
        // Example: a 2-byte input gives a 3-byte array whose last byte is 0. A null input throws
        // NullPointerException, which every caller catches.
        byte[] output = new byte[input.length + 1];
        System.arraycopy(input, 0, output, 0, input.length);
        output[input.length] = 0;

        return output;
    }

    public byte[] getLicenseRequest(Context context,String licenseFile) {

        ErrorLogger.trace();
        byte[] data = null;

        try {
            byte[] filePath = appendNullTerminator(licenseFile.getBytes());
            byte[] deviceinfo = DeviceInfoProvider.getDeviceInfo(context);
            data = GetLicenseRequest(context,filePath,deviceinfo);
            // Concatenating a byte array prints its type and identity hash, not its contents.
            System.out.println("data = " + data);

        } catch (Exception ex) {
            ErrorLogger.e(ex);
        }
        // Returns null when any step throws.
        return data;
    }

    public int consumeLicenseResponse(Context context,String fileName,byte[] response) {

        ErrorLogger.trace();
        try {
            byte[] filePath = appendNullTerminator(fileName.getBytes());
            // The consumed response sets the activation state, which is returned only if the
            // decoder is then created at the preview size.
            activationState = ConsumeLicenseResponse(context,filePath,response);

            Camera.Size previewRes = ScanCameraRegistry.getBarcodeManager()
                    .getCurrentPreviewSize();
            int ret = CreateDecoder(previewRes.width, previewRes.height);
            if(ret == 1) {
                return activationState;
            } else {
                return 0;
            }

        } catch (Exception ex) {
            ErrorLogger.e(ex);
        }
        return 0;
    }

    //==================== JNI methods =======================//

    private native int LoadDecoder(Context context);
    /**
     * The int index parameters of the Get* methods below are result positions, read by decode from
     * 0 up to the count returned by DecodeImage.
     */
    private native int CreateDecoder(int width, int height);
    private native int DecodeImage(byte[] image, int width, int height);
    private native int ReleaseDecoder();
    private native int RemoteActivation(Context context, byte[] data, byte[] deviceInfo);
    private native int LocalFileActivation(Context context, byte[] data, byte[] buffer);
    private native int LocalServerActivation(Context context, byte[] path, byte[] localServerUrl, byte[] license, byte[] deviceInfo);
    private native int Deactivate(Context context, byte[] data);
    private native int DeactivateLocal(Context context, byte[] path, byte[] data,byte[] license);
    public native String GetResultString(int index);
    public native byte[] GetResultByteData(int index);
    public native String GetSymbologyString(int index);
    public native byte[] GetLicenseRequest(Context context,byte[] path,byte[] data);
    public native int ConsumeLicenseResponse(Context context, byte[] fileName, byte[] buffer);
    public native String GetLMRevision();
    public native String GetLastLMErrorString();
    public native int GetLength(int index);
    public native int[] GetBounds(int index);
    public native int GetProperty(int index);
    public native String GetStringProperty(int index);
    public native double GetDecodeTime(int index);
    public native long[] GetSymIds(int index);
    public native String ReportDecoderVersion(int index);
    private native void DestroyDecoder();
    public native void SetMaxResults(int numResults);
    public native int SetProperty(int propId, int dataValue);
    public native int SetStringProperty(int propId, byte[] dataValue);

}
