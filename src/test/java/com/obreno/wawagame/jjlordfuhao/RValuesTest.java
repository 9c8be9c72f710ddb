package com.obreno.wawagame.jjlordfuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The R that aapt makes keeps every value the first commit's R.java gives for the same type and name. */
public class RValuesTest
{
	@Test
	public void generatedIdsKeepTheFirstCommitValues() throws Exception
	{
		String source = new String(Files.readAllBytes(Paths.get(
				"src/main/java/com/obreno/wawagame/jjlordfuhao/R.java")), "UTF-8");
		Pattern type = Pattern.compile("class (\\w+) \\{(.*?)\\n\\t\\}", Pattern.DOTALL);
		Pattern field = Pattern.compile("int (\\w+) ?= ?(0x[0-9a-fA-F]+|\\d+);");
		int compared = 0;
		Matcher t = type.matcher(source);
		while (t.find())
		{
			if (t.group(1).equals("styleable"))
				continue;
			Class<?> generated;
			try
			{
				generated = Class.forName(R.class.getName() + "$" + t.group(1));
			}
			catch (ClassNotFoundException e)
			{
				continue;
			}
			Matcher f = field.matcher(t.group(2));
			while (f.find())
			{
				int expected = Integer.decode(f.group(2));
				try
				{
					int actual = generated.getField(f.group(1)).getInt(null);
					assertEquals(t.group(1) + "." + f.group(1), expected, actual);
					compared++;
				}
				catch (NoSuchFieldException e)
				{
					// not (yet) a resource: nothing to compare
				}
			}
		}
		// the resources the code uses are there, so most of R.java was compared
		assertTrue("compared " + compared, compared > 1000);
	}
}
