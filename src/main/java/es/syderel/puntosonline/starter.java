/*
 * No state: _process_globals only returns an empty string.
 */
package es.syderel.puntosonline;

// Module: the process's starter. It keeps no process globals.
public class starter {
public static String _process_globals() throws Exception{
return "";
}
}
