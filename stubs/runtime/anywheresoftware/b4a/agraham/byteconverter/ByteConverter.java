// Stand-in for the toolkit's byte converter library.
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
	public byte[] StringToBytes(String text, String encoding) throws Exception {
		return text.getBytes(encoding);
	}

	public String HexFromBytes(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02X", b));
		return sb.toString();
	}
}
