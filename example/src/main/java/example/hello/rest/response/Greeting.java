/*
 * Mirrors dto.Greeting as JSON properties. populateFromDto copies the fixed-width items out
 * trimmed, and populateDto copies them back into the commarea.
 */
package example.hello.rest.response;

import jakarta.validation.constraints.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * The REST twin of dto.Greeting: its items as JSON properties, the OCCURS item as a list whose
 * @Size is the number of occurrences.
 */
public class Greeting {
	private String gaName;
	private String gaText;
	@Size(min = 2, max = 2)
	private List<String> gaTag = new ArrayList<>();

	public String getGaName() {
		return gaName;
	}

	public void setGaName(String gaName) {
		this.gaName = gaName;
	}

	public String getGaText() {
		return gaText;
	}

	public void setGaText(String gaText) {
		this.gaText = gaText;
	}

	public List<String> getGaTag() {
		return gaTag;
	}

	public void setGaTag(List<String> gaTag) {
		this.gaTag = gaTag;
	}

	public void populateFromDto(example.hello.dto.Greeting dto) {
		gaName = dto.getGaName().toString().trim();
		gaText = dto.getGaText().toString().trim();
		// A new list replaces the old one, so a second call still leaves exactly GA_TAG_SIZE tags,
		// not twice as many.
		gaTag = new ArrayList<>();
		for (int i = 0; i < example.hello.dto.Greeting.GA_TAG_SIZE; i++) {
			gaTag.add(dto.getGaTag(i).toString().trim());
		}
	}

	public void populateDto(example.hello.dto.Greeting dto) {
		dto.getGaName().setString(gaName);
		dto.getGaText().setString(gaText);
		// Stops at the shorter of the list and GA_TAG_SIZE. One tag sets only the first GA-TAG and
		// leaves the second as it was, and a third tag is ignored.
		for (int i = 0; i < gaTag.size() && i < example.hello.dto.Greeting.GA_TAG_SIZE; i++) {
			dto.getGaTag(i).setString(gaTag.get(i));
		}
	}
}
