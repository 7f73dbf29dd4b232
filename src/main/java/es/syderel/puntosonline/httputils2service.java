/*
 * _submitjob starts one thread per job and counts any 2xx status as success. It reads the whole
 * body as UTF-8, from the error stream on other statuses, and hands the outcome and text to the
 * job's _complete.
 */
package es.syderel.puntosonline;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Module: runs each download that an httpjob asks for, off the main thread, and reports it back to the job.
public class httputils2service {
public static String _process_globals() throws Exception{
return "";
}
public static void _submitjob(final httpjob _job) {
new Thread(new Runnable() {
public void run() {
boolean _success = false;
String _text = "";
try {
HttpURLConnection _connection = (HttpURLConnection) new URL(_job._url).openConnection();
_success = _connection.getResponseCode() / 100 == 2;
InputStream _in = _success ? _connection.getInputStream() : _connection.getErrorStream();
_text = new String(_in.readAllBytes(), StandardCharsets.UTF_8);
_in.close();
} catch (Exception e) {
// Any failure, such as a refused connection or a missing error stream, ends as a failed job whose
// text is the exception.
_success = false;
_text = e.toString();
}
_job._complete(_success,_text);
}
}).start();
}
}
