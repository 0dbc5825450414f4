/*
 * Stand-in for the unserved markdown-text composable library, with only the signature the chat
 * bubbles call. The served commonmark parser turns the markdown into a node tree, which is walked
 * into one AnnotatedString (bold, italic, inline and block code, headings, links, list items) and
 * drawn as Compose text in the given color and style.
 */
package dev.jeziellago.compose.markdowntext

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.em
import org.commonmark.node.Block
import org.commonmark.node.Code
import org.commonmark.node.Document
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.parser.Parser

private val codeStyle = SpanStyle(fontFamily = FontFamily.Monospace, background = Color(0x22888888))

@Composable
fun MarkdownText(markdown: String, color: Color = Color.Unspecified, style: TextStyle = TextStyle.Default) {
    val text = remember(markdown) { buildAnnotatedString { render(Parser.builder().build().parse(markdown)) } }
    Text(text = text, color = color, style = style)
}

private fun AnnotatedString.Builder.children(node: Node) {
    var child = node.firstChild
    while (child != null) { render(child); child = child.next }
}

private fun AnnotatedString.Builder.render(node: Node) {
    when (node) {
        is org.commonmark.node.Text -> append(node.literal)
        is Code -> withStyle(codeStyle) { append(node.literal) }
        is FencedCodeBlock -> withStyle(codeStyle) { append(node.literal.trimEnd()) }
        is IndentedCodeBlock -> withStyle(codeStyle) { append(node.literal.trimEnd()) }
        is SoftLineBreak -> append(' ')
        is HardLineBreak -> append('\n')
        is StrongEmphasis -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { children(node) }
        is Emphasis -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { children(node) }
        is Heading -> withStyle(SpanStyle(fontWeight = FontWeight.Bold, fontSize = (1.6f - 0.1f * node.level).em)) { children(node) }
        is Link -> withLink(LinkAnnotation.Url(node.destination, TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline)))) { children(node) }
        is ListItem -> {
            val list = node.parent
            if (list is OrderedList) {
                var number = list.markerStartNumber ?: 1
                var before = node.previous
                while (before != null) { number++; before = before.previous }
                append("$number. ")
            } else append("• ")
            children(node)
        }
        else -> children(node)
    }
    // Blocks are parted by a blank line, list items and the blocks inside them by a line break.
    if (node is Block && node !is Document && node.next != null) append(if (node is ListItem || node.parent is ListItem) "\n" else "\n\n")
}
