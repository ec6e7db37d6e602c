package example.hello.dto;

import com.mibedex.app.data.Field;

/**
 * The commarea of HELLOCIC, also held in its container GREETING:
 * <pre>
 *  01 GREETING-AREA.
 *     05 GA-NAME  PIC X(13).
 *     05 GA-TEXT  PIC X(20).
 *     05 GA-TAG   PIC X(8) OCCURS 2.
 * </pre>
 */
public class Greeting extends Field {

	public static final int GA_TAG_SIZE = 2;

	private final Field gaName = getField(0, 13);
	private final Field gaText = getField(13, 20);
	private final Field[] gaTag = { getField(33, 8), getField(41, 8) };

	public Greeting() {
		super(49);
		setString("");
	}

	public Field getGaName() {
		return gaName;
	}

	public Field getGaText() {
		return gaText;
	}

	public Field getGaTag(int index) {
		return gaTag[index];
	}
}
