/*
 * Static helpers for JSON over servlet streams. One serialises a JSON object into a 200 response;
 * the other reads a whole request body and parses it as a JSON object.
 */
package cg.cz.support;

import cg.cz.server.IErpResponseWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class ServletHelper {

    public static void processOutputJson(IErpResponseWrapper responseWrapper, JSONObject output) throws IOException {
        String outputText = output.toString();
        byte[] outputBytes = outputText.getBytes(StandardCharsets.UTF_8);
        responseWrapper.setStatus(HttpServletResponse.SC_OK);
        responseWrapper.setContentType("application/json;charset=UTF-8");
        // The length is the UTF-8 byte count, not the character count; for example, "é" is one
        // character but two bytes.
        responseWrapper.setContentLength(outputBytes.length);
        OutputStream outputStream = responseWrapper.getOutputStream();
        try {
            outputStream.write(outputBytes);
        } finally {
            outputStream.close();
        }
    }

    public static JSONObject readerToJson(BufferedReader postBodyReader) throws IOException {
        JSONObject result;
        try {
            String postBodyText = IOUtils.toString(postBodyReader);
            System.out.println(postBodyText);
            result = new JSONObject(postBodyText);
        } finally {
            // The reader is closed even if parsing fails, so a malformed body still releases the
            // stream before the exception propagates.
            postBodyReader.close();
        }
        return result;
    }
}
