// XmlElement: the attribute values of a page (<attr><value>..</value></attr>) as the attribute editors read and build them
function XmlElement(name, text)
{
    this.name = name;
    this.text = (text == null) ? "" : "" + text;
    this.attributes = new Array();
    this.children = new Array();
}
XmlElement.prototype.add = function(child) { this.children[this.children.length] = child; };
XmlElement.prototype.addAttribute = function(name, value) { this.attributes[name] = value; };
XmlElement.prototype.getChildren = function() { return this.children; };
XmlElement.prototype.clearChildren = function() { this.children = new Array(); };
XmlElement.prototype.getText = function() { return this.text; };
XmlElement.prototype.getChild = function(name)
{
    for (var i = 0; i < this.children.length; i++)
        if (this.children[i].name == name)
            return this.children[i];
    return null;
};
XmlElement.prototype.getChildTextTrim = function(name)
{
    var c = this.getChild(name);
    return (c == null) ? "" : c.text.replace(/^\s+|\s+$/g, "");
};
XmlElement.prototype.toString = function()
{
    var s = "<" + this.name;
    for (var a in this.attributes)
        s += " " + a + "='" + xmlEscape(this.attributes[a]) + "'";
    s += ">" + xmlEscape(this.text);
    for (var i = 0; i < this.children.length; i++)
        s += this.children[i].toString();
    return s + "</" + this.name + ">";
};
function xmlEscape(s)
{
    return ("" + s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;").replace(/'/g, "&#39;").replace(/"/g, "&quot;");
}
// parses an attribute's XML; an empty string gives an element without values
function parseXml(str)
{
    if (str == null || str.length == 0)
        return new XmlElement("attr");
    // raw address bytes (<address> of a network address) may hold characters XML does not allow
    var doc = new DOMParser().parseFromString(str.replace(/[\x00-\x08\x0b\x0c\x0e-\x1f]/g, ""), "text/xml");
    return toXmlElement(doc.documentElement);
}
function toXmlElement(node)
{
    var e = new XmlElement(node.nodeName);
    for (var i = 0; i < node.attributes.length; i++)
        e.addAttribute(node.attributes[i].name, node.attributes[i].value);
    for (var n = node.firstChild; n != null; n = n.nextSibling)
    {
        if (n.nodeType == 1)
            e.add(toXmlElement(n));
        else if (n.nodeType == 3 || n.nodeType == 4)
            e.text += n.nodeValue;
    }
    return e;
}
