package com.mibedex.app.cics.rest.response;

import jakarta.validation.constraints.Size;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The REST twin of dto.CicsRestGreeting, as the conversion writes it: an OCCURS item is a list
 * whose @Size is the number of occurrences.
 */
@Getter
@Setter
public class CicsRestGreeting {
	private String grName;
	private String grText;
	@Size(min = 2, max = 2)
	private List<String> grTag = new ArrayList<>();

	public void populateFromDto(com.mibedex.app.cics.dto.CicsRestGreeting dto) {
		grName = dto.getGrName().toString().trim();
		grText = dto.getGrText().toString().trim();
		grTag = new ArrayList<>();
		for (int i = 0; i < com.mibedex.app.cics.dto.CicsRestGreeting.GR_TAG_SIZE; i++) {
			grTag.add(dto.getGrTag(i).toString().trim());
		}
	}

	public void populateDto(com.mibedex.app.cics.dto.CicsRestGreeting dto) {
		dto.getGrName().setString(grName);
		dto.getGrText().setString(grText);
		for (int i = 0; i < grTag.size() && i < com.mibedex.app.cics.dto.CicsRestGreeting.GR_TAG_SIZE; i++) {
			dto.getGrTag(i).setString(grTag.get(i));
		}
	}
}
