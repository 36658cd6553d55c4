// the multi-valued text box (MVTextbox.inc): a list of values; level 2 values are structured
// (names: the child elements, values: their fixed texts, "var" the text typed)
function MVLoadList(list, xmlString, level, childName)
{
    var values = parseXml(xmlString).getChildren();
    list.options.length = 0;
    for (var i = 0; i < values.length; i++)
    {
        var text = (level == 2) ? values[i].getChildTextTrim(childName) : values[i].getText();
        list.options[list.options.length] = new Option(text, text);
    }
}
function MVGetEntriesAsXml(list, level, names, values)
{
    var xml = new XmlElement("attr");
    for (var i = 0; i < list.options.length; i++)
    {
        if (level == 2)
        {
            var val = new XmlElement("value");
            for (var j = 0; j < names.length; j++)
                val.add(new XmlElement(names[j], values[j] == "var" ? list.options[i].value : values[j]));
            xml.add(val);
        }
        else
            xml.add(new XmlElement("value", list.options[i].value));
    }
    var mode = list.form.elements["_" + list.name.substring(3) + "_mode"];
    if (mode)
        xml.addAttribute("mode", mode.options[mode.selectedIndex].value);
    return xml.toString();
}
function MVAdd(list, field)
{
    if (field.value.length > 0)
        list.options[list.options.length] = new Option(field.value, field.value);
    field.value = "";
}
function MVRemove(list)
{
    if (list.selectedIndex >= 0)
        list.options[list.selectedIndex] = null;
}
